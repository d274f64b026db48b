package com.rs.yunstone.jobs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The other side of a chat, played over a raw socket with the frames ReadTask and WriteTask use:
 * [type][4-byte big-endian length][UTF-8 JSON].
 */
final class ChatPeer implements AutoCloseable {
    final int id;
    private final Socket socket;
    private final DataOutputStream out;
    private final LinkedBlockingQueue<Object[]> frames = new LinkedBlockingQueue<>();

    /** Connects and logs in as the account of the phone (frame 1), up to the login answer (2). */
    ChatPeer(StubServer server, String phone) throws IOException {
        id = server.accounts.byPhone(phone).id;
        socket = new Socket(InetAddress.getLoopbackAddress(), StubServer.CHAT_PORT);
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(() -> {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte type = in.readByte();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    frames.add(new Object[]{type, JsonParser.parseString(new String(body, StandardCharsets.UTF_8))});
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        JsonObject login = new JsonObject();
        login.addProperty("loginname", phone);
        login.addProperty("userType", "1");
        send(1, login);
        next(2);
    }

    void send(int type, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeByte(type);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    /** Sends a chat message (frame 5) to the user. */
    void say(int to, String msgType, String text, String extra) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("toUserid", String.valueOf(to));
        body.addProperty("msgType", msgType);
        body.addProperty("text", text);
        body.addProperty("chatExtra", extra);
        body.addProperty("sendTime", System.currentTimeMillis());
        send(5, body);
    }

    /**
     * The next frame of the type that arrives (others are skipped), within 10 s; the app's main
     * looper runs meanwhile.
     */
    JsonObject next(int type) {
        try {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Object[] frame = frames.poll(20, TimeUnit.MILLISECONDS);
                if (frame != null && ((Byte) frame[0]) == type) {
                    return ((com.google.gson.JsonElement) frame[1]).getAsJsonObject();
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no frame " + type);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
