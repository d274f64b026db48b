package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server stand-in (see StubServer): the chat socket. Frames both ways are
 * [1 byte type][4-byte big-endian length][UTF-8 JSON], as message.ReadTask and WriteTask use them.
 * Type 1 logs in (answered with type 2 and the messages kept while the user was away), 3 is the
 * heartbeat (answered with 4), 5 is a message to another user (stored, and delivered to them as 6
 * when they are connected), 9 is a prompt to the customer-service agent (delivered as 10).
 */
public class ChatSocket {

    private final StubServer server;
    private final ServerSocket serverSocket;
    /** Connected users by user id. */
    private final Map<Integer, OutputStream> online = new ConcurrentHashMap<>();
    /** Every message, in the LsMessage JSON form; the id is the position plus one. */
    final List<JsonObject> messages = new CopyOnWriteArrayList<>();

    ChatSocket(StubServer server, int port) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "chat-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** Whether the user has a logged-in connection. */
    public boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> read(socket), "chat-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        Integer userId = null;
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte type = in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                JsonObject json = server.gson.fromJson(new String(body, StandardCharsets.UTF_8).trim(), JsonObject.class);
                if (type == 1) {
                    Accounts.Account account = server.accounts.byPhone(json.get("loginname").getAsString());
                    if (account == null) {
                        return;
                    }
                    userId = account.id;
                    online.put(userId, out);
                    JsonObject answer = new JsonObject();
                    answer.add("offlineMessages", takeOffline(userId));
                    send(out, (byte) 2, answer);
                } else if (type == 3) {
                    send(out, (byte) 4, new JsonObject());
                } else if (userId != null && type == 5) {
                    deliver(userId, json);
                } else if (userId != null && type == 9) {
                    JsonObject prompt = new JsonObject();
                    prompt.addProperty("fromUserid", String.valueOf(userId));
                    prompt.addProperty("toUserid", json.get("toUserid").getAsString());
                    prompt.addProperty("text", json.get("text").getAsString());
                    prompt.addProperty("sendTime", System.currentTimeMillis());
                    sendTo(json.get("toUserid").getAsInt(), (byte) 10, prompt);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the connection ended
        } finally {
            if (userId != null) {
                online.remove(userId);
            }
        }
    }

    /** Stores a type-5 message and hands it to the receiver as type 6 when connected. */
    private void deliver(int from, JsonObject body) throws IOException {
        int to = Integer.parseInt(body.get("toUserid").getAsString());
        long time = body.has("sendTime") ? body.get("sendTime").getAsLong() : System.currentTimeMillis();
        JsonObject message = new JsonObject();
        synchronized (messages) {
            message.addProperty("id", messages.size() + 1);
            messages.add(message);
        }
        message.addProperty("chatFrom", String.valueOf(from));
        message.addProperty("chatTo", String.valueOf(to));
        message.addProperty("chatCOntent", body.has("text") ? body.get("text").getAsString() : "");
        message.addProperty("chatType", body.has("msgType") ? body.get("msgType").getAsString() : "Text");
        message.addProperty("chatExtra", body.has("chatExtra") && !body.get("chatExtra").isJsonNull() ? body.get("chatExtra").getAsString() : "");
        message.addProperty("chatTime", "/Date(" + time + ")/");
        message.addProperty("msgStatus", 3);
        message.addProperty("delivered", false);
        JsonObject frame = new JsonObject();
        frame.addProperty("fromUserid", String.valueOf(from));
        frame.addProperty("toUserid", String.valueOf(to));
        frame.addProperty("text", message.get("chatCOntent").getAsString());
        frame.addProperty("serviceRecordId", message.get("id").getAsString());
        frame.addProperty("msgType", message.get("chatType").getAsString());
        frame.addProperty("chatExtra", message.get("chatExtra").getAsString());
        frame.addProperty("sendTime", time);
        if (sendTo(to, (byte) 6, frame)) {
            message.addProperty("delivered", true);
        }
    }

    private JsonArray takeOffline(int userId) {
        JsonArray list = new JsonArray();
        for (JsonObject message : messages) {
            if (message.get("chatTo").getAsString().equals(String.valueOf(userId)) && !message.get("delivered").getAsBoolean()) {
                message.addProperty("delivered", true);
                list.add(message);
            }
        }
        return list;
    }

    /** Sends a frame to a connected user; false when the user isn't connected. */
    boolean sendTo(int userId, byte type, JsonObject body) throws IOException {
        OutputStream out = online.get(userId);
        if (out == null) {
            return false;
        }
        send(out, type, body);
        return true;
    }

    private void send(OutputStream out, byte type, JsonObject body) throws IOException {
        byte[] bytes = server.gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            DataOutputStream data = new DataOutputStream(out);
            data.writeByte(type);
            data.writeInt(bytes.length);
            data.write(bytes);
            data.flush();
        }
    }
}
