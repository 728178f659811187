package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvenia.gpsalarm.R;

import device.DeviceInfo;

/**
 * The e-mail to the app's support address, its subject naming the app and its version.
 */
public final class FeedbackIntents {
    private FeedbackIntents() {
    }

    public static Intent createFeedbackIntent(Context context) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)})
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + DeviceInfo.getVersionName(context));
    }
}
