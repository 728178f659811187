package com.talvenia.basetna;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.talvenia.gpsalarm.R;

/**
 * The base Application of the TNA apps. It keeps the running application and its context in
 * statics, set first thing in onCreate, before the app opens any database; the app that runs sets
 * its type through Companion.setCurrentApp.
 */
public class TnaApp extends Application {

    /**
     * Marker tags store the ordinal, so the order stays as it is.
     */
    public enum TNA_APP {
        GPSA,
        TM,
        MSM
    }

    public static final Companion Companion = new Companion();

    public static TnaApp instance;
    public static Context appContext;
    /**
     * Null until the running app calls setCurrentApp.
     */
    public static TNA_APP appOrigin;

    @Override
    public void onCreate() {
        instance = this;
        appContext = getApplicationContext();
        // The statics are set before super.onCreate runs, so they are already in place during the
        // base setup.
        super.onCreate();
    }

    public static final class Companion {
        private Companion() {
        }

        public TnaApp getInstance() {
            return instance;
        }

        public Context getAppContext() {
            return appContext;
        }

        public void setCurrentApp(TNA_APP app) {
            appOrigin = app;
        }

        public TNA_APP getApp() {
            return appOrigin;
        }

        public boolean isDebug() {
            // This reads the installed app's debuggable flag, not a build constant. instance must
            // already be set, so this cannot be called before onCreate.
            return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        /** Whether the app offers the extra settings (its bool resource extra_settings_enabled). */
        public boolean isExtraSettingsEnabled() {
            return appContext.getResources().getBoolean(R.bool.extra_settings_enabled);
        }
    }
}
