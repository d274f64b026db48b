// Stand-in for the mxupdateandroidmodule updater's com.keien.mxupdateandroidmodule.MxUpdateManage
// (not served by any registry): its update service cannot be reached, so every check finds no
// newer version and shows nothing.
package com.keien.mxupdateandroidmodule;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MxUpdateManage {

    public MxUpdateManage(Context context) {
    }

    /** Checks whether the app registered as appId has a newer version; there never is one. */
    public void update(String appId, Activity activity) {
        Log.i("MxUpdateManage", "no update for " + appId);
    }
}
