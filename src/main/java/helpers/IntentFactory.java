/*
 * Builds ACTION_VIEW intents for web pages, with the addresses taken from string resources. It
 * also builds one for the app's store page, made from the calling activity's package name.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvenia.gpsalarm.R;

/**
 * Intents that open the app's web pages and its page in the app store.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent urlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent appLinkIntent(Activity activity) {
        return urlIntent("market://details?id=" + activity.getPackageName());
    }

    public static Intent aboutUsIntent(Context context) {
        // Editing the address means editing the string resource, not this code.
        return urlIntent(context.getString(R.string.url_about_us));
    }

    public static Intent privacyPolicyIntent(Context context) {
        return urlIntent(context.getString(R.string.url_privacy_policy));
    }

    public static Intent foundationTermsIntent(Context context) {
        return urlIntent(context.getString(R.string.url_foundation_terms));
    }
}
