package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which can't be had: the .Net HTTP API (apis/, appapis/, lsapis/,
 * Users/, SMS/, Platform/, Files/), the Java chat HTTP API (onlineCustomWebservice/...) and the chat
 * socket. One small program on the JDK's HTTP server, serving on loopback, keeping its data in memory
 * and computing every answer from the requests. Each area of the API is a module of this folder that
 * registers its paths in the constructor below.
 * <p>
 * Requests are read as the app sends them: SimpleRequest's form body {@code Data=<url-encoded JSON>}
 * (whose VerifyCode header, the MD5 of TimeStamp + RequestKey + VerifyKey + the raw Data text, is
 * checked), JavaRequest's {@code {'CommonParams':{...}}}, and multipart uploads. Answers come in the
 * envelope the calling service reads: BaseResult {@code {"errorCode":"0","errorMsg":"","data":..}},
 * Result {@code {"success":true,"msg":"","data":..}} or BaseJavaResult
 * {@code {"code":200,"message":"","data":..}}.
 * <p>
 * By hand: {@code java -cp <classes and gson> stubserver.StubServer [httpPort]} (see README).
 */
public class StubServer {

    /** The chat socket's port, fixed in message.SocketManager. */
    public static final int CHAT_PORT = 5678;

    enum Envelope { BASE_RESULT, RESULT, JAVA_RESULT }

    /** One endpoint: computes the answer's data from the request, or throws Fail. */
    interface Handler {
        Object handle(Req req) throws Fail;
    }

    /** A refused request: its message goes back in the envelope's error field. */
    static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    final Gson gson = new GsonBuilder().create();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Envelope> envelopes = new ConcurrentHashMap<>();
    /** Uploaded files by name, served back under files/. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;
    private ChatSocket chat;

    public final Accounts accounts;
    public final Catalog catalog;
    public final Profiles profiles;
    public final Messages messages;
    public final Pages pages;

    public StubServer() {
        accounts = new Accounts(this);
        catalog = new Catalog(this);
        profiles = new Profiles(this);
        messages = new Messages(this);
        pages = new Pages(this);
        on(Envelope.BASE_RESULT, "apis/home/uploadImg", this::upload);
        on(Envelope.BASE_RESULT, "Files/Files/UploadImg", this::upload);
    }

    /**
     * Image uploads (multipart part "img", VerifyKey as a form field): the stored files' URLs, a
     * list for uploadType=multi and the one URL otherwise.
     */
    private Object upload(Req req) throws Fail {
        req.requireUser();
        List<String> urls = new ArrayList<>();
        for (String path : req.saveFiles("img")) {
            urls.add(baseUrl() + path);
        }
        if (urls.isEmpty()) {
            throw new Fail("没有图片");
        }
        return "multi".equals(req.str("uploadType")) ? urls : urls.get(0);
    }

    /** Starts HTTP on the given port (0: any free one) and the chat socket on chatPort. */
    public static StubServer start(int httpPort, int chatPort) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        server.chat = new ChatSocket(server, chatPort);
        return server;
    }

    public void stop() {
        http.stop(0);
        chat.close();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's setting (MY_BASE_URL and the others) points at. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public ChatSocket chat() {
        return chat;
    }

    void on(Envelope envelope, String path, Handler handler) {
        String key = path.toLowerCase(Locale.ROOT);
        handlers.put(key, handler);
        envelopes.put(key, envelope);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // the whole target: the app's "//apis/..." (base URL + "/apis/...") would parse as a host
            String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceFirst("^/+", "");
            String key = path.toLowerCase(Locale.ROOT);
            byte[] body = readAll(exchange.getRequestBody());
            if (key.startsWith("files/") && files.containsKey(path.substring(6))) {
                send(exchange, 200, "application/octet-stream", files.get(path.substring(6)));
                return;
            }
            Handler handler = handlers.get(key);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(this, exchange, body);
            Object data;
            String error = null;
            try {
                req.checkSignature();
                data = handler.handle(req);
            } catch (Fail fail) {
                data = null;
                error = fail.getMessage();
            }
            JsonObject answer = new JsonObject();
            JsonElement json = data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
            switch (envelopes.get(key)) {
                case BASE_RESULT:
                    answer.addProperty("errorCode", error == null ? "0" : "1");
                    answer.addProperty("errorMsg", error == null ? "" : error);
                    break;
                case RESULT:
                    answer.addProperty("success", error == null);
                    answer.addProperty("msg", error == null ? "" : error);
                    break;
                default:
                    answer.addProperty("code", error == null ? 200 : 500);
                    answer.addProperty("message", error == null ? "" : error);
            }
            answer.add("data", json);
            send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** WindowParams JSON that opens the page at url (relative to the API address or whole). */
    static JsonObject window(String url) {
        JsonObject window = new JsonObject();
        window.addProperty("webUrl", url);
        return window;
    }

    /** Page c (from 1) of ps items. */
    static <T> List<T> page(List<T> all, int c, int ps) {
        int from = Math.max(0, (c - 1) * ps);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + ps, all.size())));
    }

    /** One request: its parameters, whatever form the app sent them in, and who sent it. */
    static final class Req {
        final StubServer server;
        final String path;
        final JsonObject params;
        /** Multipart files by part name (several under one name keep their order). */
        final Map<String, List<byte[]>> parts = new LinkedHashMap<>();
        final Map<String, List<String>> partNames = new LinkedHashMap<>();
        private final HttpExchange exchange;
        private String rawData = "";

        Req(StubServer server, HttpExchange exchange, byte[] body) {
            this.server = server;
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            JsonObject parsed = new JsonObject();
            if (type.startsWith("multipart/")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9), parsed);
            } else if (text.startsWith("Data=")) {
                rawData = text.substring(5);
                parsed = parse(URLDecoder.decode(rawData, StandardCharsets.UTF_8));
            } else if (text.trim().startsWith("{")) {
                parsed = parse(text);
                if (parsed.has("CommonParams") && parsed.get("CommonParams").isJsonObject()) {
                    parsed = parsed.getAsJsonObject("CommonParams");
                }
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        parsed.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            params = parsed;
        }

        private static JsonObject parse(String json) {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        private void readMultipart(byte[] body, String boundary, JsonObject fields) {
            String latin = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : latin.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (name == null) {
                    continue;
                }
                if (fileName == null) {
                    fields.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    parts.computeIfAbsent(name, k -> new ArrayList<>()).add(bytes);
                    partNames.computeIfAbsent(name, k -> new ArrayList<>()).add(fileName);
                }
            }
        }

        private static String attribute(String head, String name) {
            int at = head.indexOf(" " + name + "=\"");
            if (at < 0) {
                at = head.indexOf(";" + name + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int start = at + name.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A signed request (VerifyCode header) must carry the code of its own headers and Data. */
        void checkSignature() throws Fail {
            String code = header("VerifyCode");
            if (code == null) {
                return;
            }
            String expected = md5(nullToEmpty(header("TimeStamp")) + nullToEmpty(header("RequestKey")) + nullToEmpty(header("VerifyKey")) + rawData);
            if (!expected.equalsIgnoreCase(code)) {
                throw new Fail("请求签名错误");
            }
        }

        private static String nullToEmpty(String s) {
            return s == null ? "" : s;
        }

        /** The parameter as text; "" when absent. */
        String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int integer(String key, int fallback) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in account: by the VerifyKey header (or form field, as uploads send it). */
        Accounts.Account user() {
            String key = header("VerifyKey");
            if (key == null || key.isEmpty()) {
                key = str("VerifyKey");
            }
            return server.accounts.byLoginKey(key);
        }

        Accounts.Account requireUser() throws Fail {
            Accounts.Account account = user();
            if (account == null) {
                throw new Fail("请先登录");
            }
            return account;
        }

        /** Stores the uploaded files of the part and gives the paths they are served under. */
        List<String> saveFiles(String part) {
            List<String> urls = new ArrayList<>();
            List<byte[]> all = parts.getOrDefault(part, new ArrayList<>());
            for (int i = 0; i < all.size(); i++) {
                String name = server.files.size() + "_" + partNames.get(part).get(i).replaceAll("[^A-Za-z0-9._-]", "");
                server.files.put(name, all.get(i));
                urls.add("files/" + name);
            }
            return urls;
        }
    }

    /** Serves until stopped: the HTTP port is the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, CHAT_PORT);
        System.out.println("Serving " + server.baseUrl() + " and the chat socket on port " + CHAT_PORT);
    }
}
