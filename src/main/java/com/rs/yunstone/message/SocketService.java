/*
 * Starts and stops the chat socket connection in response to intents. A start command whose
 * "action" extra is "stop" closes the connection through SocketManager. Any other start command
 * spawns a worker thread. That thread returns early if a connection already exists; otherwise it
 * works out the host from URLConstants.BASE_URL and passes it to SocketManager.start.
 */
package com.rs.yunstone.message;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.rs.yunstone.helper.URLConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SocketService extends Service implements Runnable {

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, so that start command neither closes nor connects.
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if ("stop".equals(action)) {
                SocketManager.getManager().close();
            } else {
                // 开启一个线程链接 Socket 服务
                Thread t = new Thread(this);
                t.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        // Skips the work when SocketManager already reports a connection, so repeated start
        // commands do not reconnect.
        if (SocketManager.getManager().isConnected()) {
            return;
        }
        String BaseURL = URLConstants.BASE_URL;
        InetAddress inetAddress = null;
        try {
            // For this one base URL, the host name is resolved by DNS and the numeric address is
            // passed on. For any other URL, only the host part is passed, without scheme or path.
            if (BaseURL.equals("https://api.chat-service.example/v3.2.0.8597/")) {
                inetAddress = InetAddress.getByName("www.chat-service.example");
                SocketManager.getManager().start(inetAddress.getHostAddress());
            } else {
                SocketManager.getManager().start(Uri.parse(BaseURL).getHost());
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
