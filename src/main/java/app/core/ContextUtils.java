package app.core;

import android.content.Context;

public final class ContextUtils
{
    /**
     * The application context, so that a holder of it does not keep an activity alive; the given
     * context itself when it has none.
     */
    public static Context getContext(Context context)
    {
        Context application = context.getApplicationContext();
        return (application != null) ? application : context;
    }
}
