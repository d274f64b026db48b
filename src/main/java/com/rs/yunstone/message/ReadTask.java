/*
 * Reads framed messages from the chat socket on a worker thread and delivers them to registered
 * listeners on the main thread. run reads a one-byte type, a four-byte big-endian length and that
 * many body bytes, decodes the body as UTF-8 and passes it to handlerServerMessage. That method
 * parses the body by type and posts the result to a main-looper Handler, which fans it out to
 * every IMessageListener and, for type 12, also calls the close listener. SocketManager supplies
 * the socket through setSocket before the task runs, and release ends the loop and drops the
 * listeners.
 */
package com.rs.yunstone.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rs.yunstone.message.bodys.ClosePromptRespBody;
import com.rs.yunstone.message.bodys.LoginRespBody;
import com.rs.yunstone.message.bodys.P2PRespBody;
import com.rs.yunstone.message.bodys.PromptRespBody;
import com.rs.yunstone.message.models.LsContact;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ReadTask implements Runnable {
    Socket socket;
    Handler handler;
    /**
     * Volatile so release, called from another thread, is seen by the read loop at its next check;
     * a read already blocking still has to return first.
     */
    volatile boolean isDead = false;
    private SocketManager socketManager;
    private List<IMessageListener> iMessageListeners;
    private ICLoseReqListener mICLoseReqListener;

    public ReadTask(SocketManager socketManager) {
        this.socketManager = socketManager;

        // Bound to the main looper, so listener callbacks always run on the UI thread whichever
        // thread read the frame.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // msg.what carries the socket message type byte
                switch ((byte) msg.what) {
                    // Type 2 carries a list of offline messages; each message goes to every
                    // listener before the next message is delivered.
                    case 2: {
                        List<LsMessage> lsMessages = (List<LsMessage>) msg.obj;
                        // Locks the class object, the same lock that add, remove and release use,
                        // so the list cannot change while it is walked; the lock is shared by all
                        // ReadTask instances.
                        synchronized (ReadTask.class) {
                            if (iMessageListeners != null && lsMessages != null) {
                                for (LsMessage lsMessage : lsMessages) {
                                    for (IMessageListener listener : iMessageListeners) {
                                        listener.onP2PMessageReceived(lsMessage);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Types 6, 88 and 10 each deliver one converted LsMessage the same way.
                    case 6: {
                        LsMessage lsMessage = (LsMessage) msg.obj;
                        synchronized (ReadTask.class) {
                            if (iMessageListeners != null) {
                                for (IMessageListener listener : iMessageListeners) {
                                    listener.onP2PMessageReceived(lsMessage);
                                }
                            }
                        }
                        break;
                    }
                    // Types 4 and 8 are read off the wire but produce no callback.
                    case 4:
                    case 8: {
                        break;
                    }
                    case 88: {
                        LsMessage lsMessage = (LsMessage) msg.obj;
                        synchronized (ReadTask.class) {
                            if (iMessageListeners != null) {
                                for (IMessageListener listener : iMessageListeners) {
                                    listener.onP2PMessageReceived(lsMessage);
                                }
                            }
                        }
                        break;
                    }
                    case 10: {
                        LsMessage lsMessage = (LsMessage) msg.obj;
                        synchronized (ReadTask.class) {
                            if (iMessageListeners != null) {
                                for (IMessageListener listener : iMessageListeners) {
                                    listener.onP2PMessageReceived(lsMessage);
                                }
                            }
                        }
                        break;
                    }
                    case 12: {
                        LsMessage lsMessage = (LsMessage) msg.obj;
                        synchronized (ReadTask.class) {
                            if (iMessageListeners != null) {
                                for (IMessageListener listener : iMessageListeners) {
                                    listener.onP2PMessageReceived(lsMessage);
                                }
                            }
                        }
                        // Runs after every listener has seen the type 12 message.
                        if (mICLoseReqListener != null) {
                            mICLoseReqListener.onCloseReqHandler();
                        }
                    }
                }
            }
        };

    }

    /**
     * Must be called before run starts, since run fetches the stream once and exits at once when
     * the socket is null.
     */
    public void setSocket(Socket socket) {
        this.socket = socket;
        isDead = false;
    }

    /**
     * Creates the list lazily and ignores a listener already present, so registering one twice
     * still gives one callback per message.
     */
    public void addMessageListener(IMessageListener listener) {
        synchronized (ReadTask.class) {
            if (iMessageListeners == null) {
                iMessageListeners = new ArrayList<>();
            }
            if (!iMessageListeners.contains(listener)) iMessageListeners.add(listener);
        }
    }

    /**
     * Only one close listener is kept; a later call replaces the earlier one.
     */
    public void setmICLoseReqListener(ICLoseReqListener listener) {
        mICLoseReqListener = listener;
    }

    public void removeMessageListener(IMessageListener listener) {
        synchronized (ReadTask.class) {
            if (iMessageListeners != null && iMessageListeners.contains(listener)) {
                iMessageListeners.remove(listener);
            }
        }
    }

    /**
     * Runs on the reader thread. Every raw body is first logged through an EventBus LoggerEvent,
     * then parsed with Gson into the body class for its type and converted to an LsMessage; the
     * byte type becomes msg.what and is cast back to a byte in handleMessage.
     */
    private void handlerServerMessage(byte type, String message) {
        EventBus.getDefault().post(new Events.LoggerEvent("收到Socket消息："+message));
        try {
            switch (type) {
                case 2: {
                    LoginRespBody respBody = GsonUtil.getGson().fromJson(message, LoginRespBody.class);
                    if (respBody != null) {
                        List<LsMessage> messages = respBody.getOfflineMessages();
                        Message handlerMessage = handler.obtainMessage(type, messages);
                        handler.sendMessage(handlerMessage);
                    }
                    // Runs for every type 2 frame, even when the body parsed to null and nothing
                    // was posted.
                    LsContact.updateAll();
                    break;
                }
                case 6: {
                    P2PRespBody respBody = GsonUtil.getGson().fromJson(message, P2PRespBody.class);
                    LsMessage lsMessage = respBody.change();
                    Message handlerMessage = handler.obtainMessage(type, lsMessage);
                    handler.sendMessage(handlerMessage);
                    break;
                }
                case 4:
                case 8: {
                    break;
                }
                case 88: {
                    P2PRespBody respBody = GsonUtil.getGson().fromJson(message, P2PRespBody.class);
                    LsMessage lsMessage = respBody.change();
                    Message handlerMessage = handler.obtainMessage(type, lsMessage);
                    handler.sendMessage(handlerMessage);
                    break;
                }
                case 10: {
                    PromptRespBody respBody = GsonUtil.getGson().fromJson(message, PromptRespBody.class);
                    LsMessage lsMessage = respBody.change();
                    Message handlerMessage = handler.obtainMessage(type, lsMessage);
                    handler.sendMessage(handlerMessage);
                    break;
                }
                case 12: {
                    ClosePromptRespBody respBody = GsonUtil.getGson().fromJson(message, ClosePromptRespBody.class);
                    LsMessage lsMessage = respBody.change();
                    Message handlerMessage = handler.obtainMessage(type, lsMessage);
                    handler.sendMessage(handlerMessage);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        try {
            InputStream inputStream = null;
            if (socket != null) inputStream = socket.getInputStream();
            while (socket != null && !socket.isClosed() && !socket.isInputShutdown() && !isDead) {
                // read blocks until the requested bytes arrive; end of stream throws IOException
                // and leaves the loop through the outer catch.
                byte[] typeBytes = read(inputStream,1);
                // Example: length bytes 00 00 01 02 give 258, so 258 body bytes follow. A first
                // byte of 0x80 or above makes the length negative, and readBody then throws
                // NegativeArraySizeException, caught below.
                int bodyLength = byte2Int(read(inputStream,4));
                try {
                    byte[] bodyBytes = readBody(inputStream, bodyLength);
                    String message = new String(bodyBytes, "UTF-8");
                    handlerServerMessage(typeBytes[0], message.trim());
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    if (socketManager != null) {
                        socketManager.handlerSocketException();
                    }
                } catch (NegativeArraySizeException e) {
                    e.printStackTrace();
                    if (socketManager != null) {
                        socketManager.handlerSocketException();
                    }
                }
            }
        } catch (IOException e) {
            // socketManager is null after release, so a task already released does not trigger
            // another restart.
            if (socketManager != null) {
                socketManager.handlerSocketException();
            }
            e.printStackTrace();
        }
    }

    /**
     * Fills exactly len bytes, looping because one read may return fewer; offset holds the count
     * still missing. Example: len 4 and a first read of 3 leave offset 1 for the next read.
     */
    private byte[] read(InputStream inputStream, int len) throws IOException {
        int length = 0;
        int offset = len;
        byte[] b = new byte[len];
        while (length < len && inputStream != null) {
            int l = inputStream.read(b, length, offset);
            if (l == -1) throw new IOException("End of stream");
            length += l;
            offset = len - length;
        }
        return b;
    }

    private byte[] readBody(InputStream inputStream, int len) throws IOException {
        // The buffer is capped at 8192 bytes and refilled in chunks, so a large body is read in
        // pieces; len 0 returns an empty array.
        byte[] buffer = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int length = 0;
        while (length < len && inputStream != null) {
            int l = inputStream.read(buffer, 0, Math.min(buffer.length, len - length));
            if (l == -1) throw new IOException("End of stream");
            out.write(buffer, 0, l);
            length += l;
        }
        return out.toByteArray();
    }

    /**
     * Big-endian: byte i is shifted by 8*(3-i), so b[0] is the high byte; masking with 0xff keeps
     * each byte in 0 to 255 before shifting.
     */
    public int byte2Int(byte[] b) {
        int l = 0;
        for (int i = 0; i < b.length; i++) {
            l += (b[i] & 0xff) << (8 * (3 - i));
        }
        return l;
    }

    /**
     * Called from SocketManager.stop. Clears listeners under the class lock, drops the manager and
     * socket and sets isDead, so the loop exits at its next check; the socket itself is not closed
     * here.
     */
    public void release(){
        synchronized (ReadTask.class) {
            if (iMessageListeners != null) {
                iMessageListeners.clear();
                iMessageListeners = null;
            }
        }
        if (mICLoseReqListener != null) {
            mICLoseReqListener = null;
        }
        socketManager = null;
        socket = null;
        isDead = true;
    }
}
