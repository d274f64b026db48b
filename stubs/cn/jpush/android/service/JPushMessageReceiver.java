// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver (push SDK, not served by any
// registry): no push messages arrive, so every broadcast is ignored.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
