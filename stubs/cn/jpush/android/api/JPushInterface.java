// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push SDK, not served by any registry):
// there is no push server to register with, so init only logs when debug mode is on.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) {
            Log.d("JPush", "push stand-in: " + context.getPackageName() + " is not registered for push");
        }
    }
}
