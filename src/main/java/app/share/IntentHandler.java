/*
 * Recognizes shared text that contains the short-link host and turns it into a result for a
 * callback. isSharedIntent checks on the calling thread that the intent is ACTION_SEND and that
 * its first clip item's text contains the host. parseIncomingIntent reads the clip again inside an
 * AsyncTask. It switches the callback's loading state on before the work and passes the parsed
 * TextShareResult, or null, to onResult. ShareResult subclasses identify themselves through
 * getType: 0 for text, 1 for location, 2 for link.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import app.map2.MapActionsListener;
import logging.Logger;

public class IntentHandler {

    /**
     * Matched with contains, so the host may appear anywhere in a line or in the clip text.
     */
    private static String shortLinkHost = "goo.gl";

    public interface ShareResultCallback {
        MapActionsListener getCallback();
        void setLoading(boolean isLoading);
        void onResult(Intent intent, ShareResult result);
    }

    public static abstract class ShareResult {
        public abstract int getType();
    }

    public static class TextShareResult extends ShareResult {
        @Override
        public int getType() {
            return 0;
        }

        public String firstLine, secondLine, thirdLine;
    }

    public static class LocationShareResult extends ShareResult {
        @Override
        public int getType() {
            return 1;
        }

        public LatLng location;
    }

    public static class LinkShareResult extends ShareResult {
        @Override
        public int getType() {
            return 2;
        }

        public String url;
    }

    /**
     * The first line is always kept; the second and third are kept only when they lack the host,
     * and later lines are ignored. For example, "Cafe\nMain St 5" followed by a third line
     * containing the host gives first "Cafe", second "Main St 5" and third null.
     */
    private static ShareResult parseSharedText(String text) {
        String[] lines = text.split("\n");
        TextShareResult result = new TextShareResult();
        result.firstLine = lines[0];
        if (lines.length > 1 && !lines[1].contains(shortLinkHost)) {
            result.secondLine = lines[1];
        }

        if (lines.length > 2 && !lines[2].contains(shortLinkHost)) {
            result.thirdLine = lines[2];
        }
        return result;
    }

    private static String getClipText(Intent incomingIntent) {
        // Reads only the first clip item; null when the intent has no clip data or that item has
        // no text, such as a shared image.
        return incomingIntent.getClipData() == null || incomingIntent.getClipData().getItemAt(0).getText() == null ? null
                : incomingIntent.getClipData().getItemAt(0).getText().toString();
    }

    /**
     * Joins the first and second lines with a space and ignores the third. "Cafe" and "Main St 5"
     * give "Cafe Main St 5". A null second line leaves a trailing space, as in "Cafe ".
     */
    public static String formatSharedText(TextShareResult result) {
        String line1 = result.firstLine, line2 = result.secondLine;
        String text = line1 == null ? "": line1 + " ";
        if (line2 != null) {
            text += line2;
        }
        return text;
    }

    public static void parseIncomingIntent(final Intent intent, final Activity activity, final ShareResultCallback callback) {
        new AsyncTask<Object, Object, ShareResult>() {

            @Override
            protected void onPostExecute(ShareResult shareResult) {
                super.onPostExecute(shareResult);
                // Only a null result clears loading here. After a non-null result the loading
                // state is still on when onResult runs.
                if (shareResult == null) {
                    callback.setLoading(false);
                }
                callback.onResult(intent, shareResult);
            }

            @Override
            protected ShareResult doInBackground(Object... params) {
                try {
                    String clipDataText = getClipText(intent);
                    // With no clip text, calling contains throws and the catch turns that into a
                    // null result. Text without the host also ends as null.
                    if (clipDataText.contains(shortLinkHost)) {
                        return parseSharedText(clipDataText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.setLoading(true);
            }
        }.execute();

    }

    public static boolean isSharedIntent(Activity activity, Intent intent) {
        String clipDataText = getClipText(intent);
        Logger.debug("ClipDataText = " + clipDataText);
        // Both the send action and the host must match; the clip text is read and logged before
        // the action is checked.
        return intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SEND) &&
                clipDataText != null && clipDataText.contains(shortLinkHost);
    }
}
