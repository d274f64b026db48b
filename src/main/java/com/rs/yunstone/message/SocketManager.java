/*
 * Keeps one chat socket connection per process together with a writer, a reader and a heartbeat
 * task running on a three-thread pool. start(host) opens the socket, starts the tasks, registers
 * the app as a listener and queues a login frame. When that fails, or when ReadTask reports an
 * error through handlerSocketException, everything is stopped and reconnection is retried on a
 * background thread.
 */
package com.rs.yunstone.message;

import com.rs.yunstone.app.App;
import com.rs.yunstone.helper.UserHelper;
import com.rs.yunstone.message.bodys.LoginReqBody;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.Logger;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketManager {
    Socket client;

    private static final int LS_PORT = 5678;

    String host;
    int port = LS_PORT;
    private ReadTask readTask;
    private WriteTask writeTask;
    private HeartbeatTask heartbeatTask;

    /**
     * Attempts left in the current retry cycle; reset to 10 when the cycle ends.
     */
    int retryTime = 10;
    /**
     * Set while a retry thread runs, so a second restart request returns at once.
     */
    private boolean isRetryAlive;

    ExecutorService executor;

    private SocketManager() {
        // One thread for each long-running task submitted in start.
        executor = Executors.newScheduledThreadPool(3);
    }

    public static SocketManager getManager() {
        return SingletonHolder.instance;
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    public void registerMessageListener(IMessageListener listener) {
        if (readTask != null) readTask.addMessageListener(listener);
    }

    public void unregister(IMessageListener listener) {
        if (readTask != null) readTask.removeMessageListener(listener);
    }

    public void sendMessage(byte type, String body) {
        if (writeTask != null) writeTask.addB(new BodyWithType(type, body));
    }

    public void setServerCloseListener(ICLoseReqListener l) {
        if (readTask != null) readTask.setmICLoseReqListener(l);
    }

    public void start(final String host) {
        this.host = host;
        if (!start()) {
            stop();
            restartSocket();
        }
    }

    /**
     * Needs a logged-in user; without one it returns false and opens nothing. The reader exists
     * before registerMessageListener, which does nothing while readTask is null, and the writer
     * before the heartbeat that sends through it. The type 1 login frame is queued last.
     */
    private boolean start() {
        User user = UserHelper.get().getUser();
        if (user == null) return false;

        try {
            client = new Socket(host, port);
            client.setKeepAlive(true);

            writeTask = new WriteTask(SocketManager.this);
            writeTask.setSocket(client);
            executor.execute(writeTask);

            readTask = new ReadTask(SocketManager.this);
            readTask.setSocket(client);
            registerMessageListener(App.instance);
            executor.execute(readTask);

            heartbeatTask = new HeartbeatTask(writeTask);
            heartbeatTask.alive();
            executor.execute(heartbeatTask);

            App.currentUserId = user.id + "";
            LoginReqBody loginReqBody = new LoginReqBody();
            loginReqBody.loginname = user.phone;
            loginReqBody.userType = "1";
            String loginStr = loginReqBody.toString();
            writeTask.addB(new BodyWithType((byte) 1, loginStr));

            return true;
         } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * shutdownNow interrupts the running tasks and a fresh pool replaces it, so a later start can
     * submit again; stop runs on a new thread, not the caller's.
     */
    public void close() {
        executor.shutdownNow();
        executor = Executors.newScheduledThreadPool(3);
        new Thread() {
            public void run() {
                SocketManager.this.stop();
            }
        }.start();
    }

    public void stop() {
        if (readTask != null) {
            readTask.release();
            readTask = null;
        }

        if (writeTask != null) {
            writeTask.release();
            writeTask = null;
        }

        if (heartbeatTask != null) {
            heartbeatTask.release();
            heartbeatTask = null;
        }

        unregister(App.instance);

        // When the socket never connected, close is skipped and client keeps its value.
        if (client != null && client.isConnected()) {
            try {
                client.close();
                client = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void handlerSocketException() {
        stop();
        restartSocket();
    }

    /**
     * Example: with retryTime 10, after each failed start the loop stops, sleeps ten seconds and
     * decrements, giving up after the 11th failed try, about 100 seconds in. start is checked
     * first, so success exits without sleeping.
     */
    private void restartSocket() {
        if (isRetryAlive) return;
        new Thread() {
            @Override
            public void run() {
                // restart
                while (!SocketManager.this.start() && retryTime > 0) {
                    SocketManager.this.stop();
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.e("restart_socket");
                    retryTime -= 1;
                }
                retryTime = 10;
                isRetryAlive = false;
            }
        }.start();
        isRetryAlive = true;
    }

    /**
     * The instance is built the first time getManager touches this holder, and class
     * initialisation runs only once.
     */
    private static class SingletonHolder {
        static SocketManager instance = new SocketManager();
    }
}
