/*
 * Tests how IntentHandler treats ACTION_SEND intents whose clip carries shared text. Text
 * containing a map link counts as a share and is parsed into a TextShareResult; text with no link,
 * or a clip holding only a uri, does not. The callback records each loading flag and each result
 * in order into results, so the tests read the sequence of calls.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.talvenia.basetna.TnaApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.map2.MapActionsListener;
import testsupport.MapHost;

@RunWith(RobolectricTestRunner.class)
public class IntentHandlerTest {
    private final List<Object> results = new ArrayList<>();
    private final IntentHandler.ShareResultCallback callback = new IntentHandler.ShareResultCallback() {
        @Override
        public MapActionsListener getCallback() {
            return null;
        }

        @Override
        public void setLoading(boolean isLoading) {
            results.add("loading " + isLoading);
        }

        @Override
        public void onResult(Intent intent, IntentHandler.ShareResult result) {
            results.add(result);
        }
    };

    private Activity activity;

    @Before
    public void runTasksAtOnce() {
        // Robolectric's AsyncTask shadow runs tasks on the given executor, so Runnable::run makes
        // each task run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text travels in the clip data, not in EXTRA_TEXT.
        intent.setClipData(ClipData.newPlainText("shared", text));
        return intent;
    }

    @Test
    public void parsesASharedMapLink() {
        // Three lines: a place name, an address and a map link.
        Intent intent = share("Cafe Luitpold\nBrienner Str. 11, München\nhttps://maps.app.goo.gl/abc");
        assertTrue(IntentHandler.isSharedIntent(activity, intent));

        IntentHandler.parseIncomingIntent(intent, activity, callback);
        // Lets queued work finish, so the result callback has run before results is read.
        MapHost.idle();

        assertEquals("loading true", results.get(0));
        IntentHandler.TextShareResult result = (IntentHandler.TextShareResult) results.get(1);
        assertEquals(0, result.getType());
        assertNull(result.thirdLine);
        // Formatting joins the name and address lines with a space and leaves the link out.
        assertEquals("Cafe Luitpold Brienner Str. 11, München", IntentHandler.formatSharedText(result));
    }

    @Test
    public void textWithoutALinkIsNoShare() {
        Intent intent = share("just some text");
        assertFalse(IntentHandler.isSharedIntent(activity, intent));

        IntentHandler.parseIncomingIntent(intent, activity, callback);
        MapHost.idle();

        // For text with no link, loading is turned on and then off, and the result passed is null.
        assertEquals("loading true", results.get(0));
        assertEquals("loading false", results.get(1));
        assertNull(results.get(2));

        // a shared file: the clip holds a uri and no text
        Intent file = new Intent(Intent.ACTION_SEND);
        // A raw uri clip holds no text to read, so it is not treated as a share.
        file.setClipData(ClipData.newRawUri(null, Uri.parse("content://files/1")));
        assertFalse(IntentHandler.isSharedIntent(activity, file));
    }
}
