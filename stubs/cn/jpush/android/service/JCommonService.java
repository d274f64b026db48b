// Stand-in for JPush's cn.jpush.android.service.JCommonService (push SDK, not served by any
// registry): a service that nothing binds to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
