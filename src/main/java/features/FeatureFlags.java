/*
 * Exposes three optional about-screen rows as booleans through a single shared instance, each read
 * from its bool resource on every call, with nothing cached.
 */
package features;

import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

/**
 * Which optional rows of the about screen the app has, from its bool resources.
 */
public final class FeatureFlags {
    private static final FeatureFlags instance = new FeatureFlags();

    private FeatureFlags() {
    }

    public static FeatureFlags getInstance() {
        return instance;
    }

    private static boolean flag(int resId) {
        // A null TnaApp.appContext makes this throw, so flags can be read only once the app
        // context is set.
        return TnaApp.appContext.getResources().getBoolean(resId);
    }

    public boolean hasAboutDeveloper() {
        return flag(R.bool.feature_about_developer);
    }

    public boolean hasPrivacyPolicy() {
        return flag(R.bool.feature_privacy_policy);
    }

    public boolean hasFoundationTerms() {
        return flag(R.bool.feature_foundation_terms);
    }
}
