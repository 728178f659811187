/*
 * Checks the rate dialog that DebugSettings.buildRateDialog builds for a usage time in
 * milliseconds. With a duration, its message states the time as hours:minutes:seconds; with -1 it
 * shows the stock rateDialogMessage string. The stub presenter counts onRate calls, which shows
 * that the positive button asks for a rating and the negative one does not.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.settings.TNAAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import presenter.MapPresenterView;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /** The map screen as the rate dialog sees it: it counts the rate requests. */
    private static final class Presenter implements MapPresenterView {
        /**
         * Number of onRate calls so far; every other callback does nothing.
         */
        int rated;

        @Override
        public void onGpsToggled(MaterialButton button, boolean checked) {
        }

        @Override
        public void onMapButtonToggledGeofence(boolean checked) {
        }

        @Override
        public void onMapStart() {
        }

        @Override
        public void onMapStop() {
        }

        @Override
        public void onRate() {
            rated++;
        }
    }

    /**
     * Reads the dialog's message text from the standard android message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rateDialogShowsTheDurationAndRateCallsOnRate() {
        TNAAboutActivity activity = Robolectric.buildActivity(TNAAboutActivity.class).setup().get();
        Presenter presenter = new Presenter();

        // 3,900,000 ms is 3,900 s, which is 65 minutes, so the message reads 1:05:00.
        AlertDialog dialog = DebugSettings.buildRateDialog(activity, presenter, 3_900_000L);
        dialog.show();
        assertEquals("You have used the app for 1:05:00. Please take a moment to rate it.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work, so the click's effect has landed before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, presenter.rated);

        AlertDialog plain = DebugSettings.buildRateDialog(activity, presenter, -1L);
        plain.show();
        assertEquals(activity.getString(com.talvenia.gpsalarm.R.string.rateDialogMessage), message(plain));
        // The negative button leaves the count at 1, so dismissing the dialog never rates.
        plain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, presenter.rated);
    }
}
