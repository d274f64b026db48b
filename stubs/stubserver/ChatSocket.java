package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server stand-in (see StubServer): the chat socket and the chat messages. Frames both
 * ways are [1 byte type][4-byte big-endian length][UTF-8 JSON], as message.ReadTask and WriteTask
 * use them. Type 1 logs in (answered with type 2 and the messages kept while the user was away), 3
 * is the heartbeat (answered with 4), 5 is a message to another user: it is stored, delivered to
 * them as 6 when they are connected and confirmed to the sender as 88 (with its record id); a
 * message to an unknown or disabled account is stored as failed (status 2) and neither delivered
 * nor confirmed. 9 is a prompt to a customer-service agent (delivered as 10) and 11 is the agent
 * closing a session with a user (delivered to the user as 12).
 */
public class ChatSocket {

    /** Stored status of a message that was sent, and of one the server refused. */
    static final int SENT = 3;
    static final int FAILED = 2;

    /** One stored message; hiddenFor holds the users who deleted it from their side. */
    static final class Msg {
        final int id;
        final int from;
        final int to;
        final String type;
        final String text;
        volatile String extra;
        final long time;
        final int status;
        volatile boolean delivered;
        volatile boolean read;
        final Set<Integer> hiddenFor = ConcurrentHashMap.newKeySet();

        Msg(int id, int from, int to, String type, String text, String extra, long time, int status) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.text = text;
            this.extra = extra;
            this.time = time;
            this.status = status;
        }

        /**
         * Whether the message is between the two users and shown to the first: not deleted on
         * their side, and not a failed one sent to them.
         */
        boolean between(int user, int other) {
            return !hiddenFor.contains(user) && (from == user && to == other || from == other && to == user && status == SENT);
        }
    }

    private final StubServer server;
    private final ServerSocket serverSocket;
    /** Connected users by user id. */
    private final Map<Integer, OutputStream> online = new ConcurrentHashMap<>();
    /** Every message; the id is the position plus one. */
    final List<Msg> messages = new CopyOnWriteArrayList<>();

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
        OutputStream out = null;
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            out = socket.getOutputStream();
            while (true) {
                byte type = in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                JsonObject json = server.gson.fromJson(new String(body, StandardCharsets.UTF_8).trim(), JsonObject.class);
                if (type == 1) {
                    Accounts.Account account = server.accounts.byPhone(str(json, "loginname"));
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
                    long time = json.has("sendTime") ? json.get("sendTime").getAsLong() : System.currentTimeMillis();
                    store(userId, id(str(json, "toUserid")), str(json, "msgType"), str(json, "text"), str(json, "chatExtra"), time, true);
                } else if (userId != null && (type == 9 || type == 11)) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("fromUserid", String.valueOf(userId));
                    notice.addProperty("toUserid", str(json, "toUserid"));
                    notice.addProperty("text", str(json, "text"));
                    notice.addProperty("sendTime", System.currentTimeMillis());
                    sendTo(id(str(json, "toUserid")), (byte) (type + 1), notice);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the connection ended
        } finally {
            if (userId != null) {
                online.remove(userId, out);
            }
        }
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Stores a message from one user to another: sent (delivered as 6 when the receiver is
     * connected, confirmed to the sender as 88 when confirm), or failed when the receiver is unknown
     * or disabled.
     */
    Msg store(int from, int to, String type, String text, String extra, long time, boolean confirm) {
        Accounts.Account receiver = server.accounts.byId(to);
        boolean ok = receiver != null && "OK".equals(receiver.state);
        Msg msg;
        synchronized (messages) {
            msg = new Msg(messages.size() + 1, from, to, type.isEmpty() ? "Text" : type, text, extra, time, ok ? SENT : FAILED);
            messages.add(msg);
        }
        if (ok) {
            JsonObject frame = new JsonObject();
            frame.addProperty("fromUserid", String.valueOf(from));
            frame.addProperty("toUserid", String.valueOf(to));
            frame.addProperty("text", text);
            frame.addProperty("serviceRecordId", String.valueOf(msg.id));
            frame.addProperty("msgType", msg.type);
            frame.addProperty("chatExtra", extra);
            frame.addProperty("sendTime", time);
            msg.delivered = sendTo(to, (byte) 6, frame);
            if (confirm) {
                sendTo(from, (byte) 88, frame);
            }
        }
        return msg;
    }

    private JsonArray takeOffline(int userId) {
        JsonArray list = new JsonArray();
        for (Msg msg : messages) {
            if (msg.to == userId && msg.status == SENT && !msg.delivered) {
                msg.delivered = true;
                list.add(json(msg));
            }
        }
        return list;
    }

    /** The message in the LsMessage JSON form, with both users' names and photos. */
    JsonObject json(Msg msg) {
        JsonObject json = new JsonObject();
        json.addProperty("id", msg.id);
        for (String side : new String[]{"From", "To"}) {
            int user = side.equals("From") ? msg.from : msg.to;
            Accounts.Account account = server.accounts.byId(user);
            json.addProperty("chat" + side, String.valueOf(user));
            json.addProperty("chat" + side + "User", account == null ? "" : account.info.get("USER_NAME").getAsString());
            json.addProperty("chat" + side + "Photo", account == null ? "" : account.info.get("USER_PHOTO").getAsString());
        }
        json.addProperty("chatCOntent", msg.text);
        json.addProperty("chatType", msg.type);
        json.addProperty("chatExtra", msg.extra);
        json.addProperty("chatTime", "/Date(" + msg.time + ")/");
        json.addProperty("msgStatus", msg.status);
        return json;
    }

    List<Msg> between(int user, int other) {
        List<Msg> list = new ArrayList<>();
        for (Msg msg : messages) {
            if (msg.between(user, other)) {
                list.add(msg);
            }
        }
        return list;
    }

    /** Sends a frame to a connected user; false when the user isn't connected (any more). */
    boolean sendTo(int userId, byte type, JsonObject body) {
        OutputStream out = online.get(userId);
        if (out == null) {
            return false;
        }
        try {
            send(out, type, body);
            return true;
        } catch (IOException e) {
            online.remove(userId, out);
            return false;
        }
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
