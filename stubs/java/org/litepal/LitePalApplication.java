// Stand-in for LitePal 1.x's LitePalApplication: an Application that hands its context to the
// small SQLite-backed DataSupport replacement in org.litepal.crud.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** The context DataSupport opens its database with (set when the application is created). */
    public static Context getContext() {
        // Null until onCreate has run. LitePal throws an exception instead of returning null.
        return context;
    }
}
