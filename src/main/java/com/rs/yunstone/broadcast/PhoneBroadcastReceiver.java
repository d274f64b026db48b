package com.rs.yunstone.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.rs.yunstone.model.Events;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the calls the user places from the app (NewHomeActivity registers it for outgoing calls
 * and phone state): once an outgoing call has ended, posts Events.CallUserUpdateEvent so the
 * personal centre reloads the user's data.
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {

    private boolean isCalling;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            isCalling = true;
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (isCalling && TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            isCalling = false;
            EventBus.getDefault().post(new Events.CallUserUpdateEvent());
        }
    }
}
