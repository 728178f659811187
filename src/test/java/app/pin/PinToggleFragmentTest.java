/*
 * Hosts the fragment made by PinToggleFragment.Factory in a bare activity and taps its pin and
 * enable buttons. It checks that each click flips only its own button's label, and that a second
 * click on the pin button turns Pinned back into Pin.
 */
package app.pin;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.talvenia.gpsalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinToggleFragmentTest {
    @Test
    public void bothButtonsFlipTheirState() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its buttons can be found by id right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PinToggleFragment.Factory.create()).commitNow();
        Button pin = host.findViewById(R.id.pin_button);
        Button enable = host.findViewById(R.id.enable_button);
        pin.performClick();
        enable.performClick();
        assertEquals("Pinned", pin.getText().toString());
        assertEquals("Enabled", enable.getText().toString());
        pin.performClick();
        assertEquals("Pin", pin.getText().toString());
    }
}
