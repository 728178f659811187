/*
 * Robolectric tests for the screen that shows a titled web page or a text resource, with a
 * feedback button. Each test builds the screen from an intent whose extras choose the title, the
 * URL or the text. It then checks the views and the intent that the feedback button starts.
 */
package com.talvenia.basetna.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentWithFeedbackActivityTest {

    /**
     * Runs the activity through create, start and resume with the given intent, so the views read
     * by the tests are already filled from its extras.
     */
    private static WebContentWithFeedbackActivity start(Intent intent) {
        return Robolectric.buildActivity(WebContentWithFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGivenPageAndSendsFeedback() {
        // The title extra becomes the action bar title, and the URL extra is loaded into the web
        // view; the shadow reports the last URL handed to the web view.
        Intent intent = new Intent(TnaApp.appContext, WebContentWithFeedbackActivity.class)
                .putExtra("extra_activity_title_key", "Help")
                .putExtra("extra_content_url_key", "https://www.example.com/help");
        WebContentWithFeedbackActivity activity = start(intent);
        assertEquals("Help", activity.getSupportActionBar().getTitle());
        assertEquals("https://www.example.com/help", shadowOf((WebView) activity.findViewById(R.id.web_content_view)).getLastLoadedUrl());

        // Clicking feedback should start a mailto SENDTO intent addressed to the feedback_email
        // string, with the app name and version as subject; the shadow records the started intent
        // instead of opening a mail app.
        activity.findViewById(R.id.feedback_button).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals(Uri.parse("mailto:"), feedback.getData());
        assertArrayEquals(new String[]{activity.getString(R.string.feedback_email)}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("GPS Alarm 1.0", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void showsTheGivenTextOrElseTheDefaultText() {
        // The content extra carries a string resource id, not text: app_name resolves to the text
        // asserted below.
        Intent intent = new Intent(TnaApp.appContext, WebContentWithFeedbackActivity.class)
                .putExtra("extra_content_key", R.string.app_name);
        assertEquals("GPS Alarm", ((TextView) start(intent).findViewById(R.id.text_content)).getText().toString());

        // With no content extra, the text view falls back to the default_web_content string.
        WebContentWithFeedbackActivity activity = start(new Intent(TnaApp.appContext, WebContentWithFeedbackActivity.class));
        assertEquals(activity.getString(R.string.default_web_content), ((TextView) activity.findViewById(R.id.text_content)).getText().toString());
    }
}
