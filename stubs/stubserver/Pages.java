package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import stubserver.StubServer.Envelope;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Part of the server stand-in (see StubServer): web windows (the pages a window position preloads,
 * the window a link or a scanned code opens), feedback, picture
 * sizes and the app's releases.
 * Windows carry their page as a path relative to the API address, as the app's own pages do.
 */
public class Pages {

    /** The site's pages by the link type that opens them, with their titles. */
    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("goods", new String[]{"Content/AppRes/html/goodsDetail.html", "商品详情"});
        PAGES.put("shop", new String[]{"Content/AppRes/html/store.html", "店铺"});
        PAGES.put("case", new String[]{"Content/AppRes/html/caseDetail.html", "案例详情"});
        PAGES.put("card", new String[]{"Content/AppRes/html/mylookinfo.html", "名片"});
    }

    private final StubServer server;
    /** Link types of the pages each window position preloads ("" for a plain web window). */
    private final Map<String, List<String>> preloads = new LinkedHashMap<>();
    private final Map<String, String> feedbackTypes = new LinkedHashMap<>();
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    private final List<JsonObject> releases = new CopyOnWriteArrayList<>();

    Pages(StubServer server) {
        this.server = server;
        preloads.put("Index", List.of("goods", "shop"));
        preloads.put("", List.of("goods"));
        feedbackTypes.put("FUNCTION", "功能异常");
        feedbackTypes.put("EXPERIENCE", "体验问题");
        feedbackTypes.put("SUGGEST", "新功能建议");
        feedbackTypes.put("OTHER", "其他");
        for (String name : new String[]{"marble_white.png", "granite_black.png"}) {
            server.files.put(name, samplePicture(name.startsWith("marble") ? Color.LIGHT_GRAY : Color.DARK_GRAY));
        }
        publishRelease(65, "3.2.5.1", 0, "当前版本");
        server.on(Envelope.BASE_RESULT, "apis/home/GetPreloadList", this::preloadPages);
        server.on(Envelope.BASE_RESULT, "apis/home/GetWindowsPar", this::linkWindow);
        server.on(Envelope.BASE_RESULT, "apis/home/qrcodeJump", this::scannedWindow);
        server.on(Envelope.BASE_RESULT, "apis/user/GetFeedBackType", this::feedbackTypes);
        server.on(Envelope.BASE_RESULT, "apis/user/CreateFeedBack", this::createFeedback);
        server.on(Envelope.BASE_RESULT, "apis/home/GetFilesizes", this::fileSizes);
        server.on(Envelope.BASE_RESULT, "apis/version/GetUpGradeInfo", this::upgradeInfo);
    }

    /** A window with a white title bar, a back button and the page's title. */
    static JsonObject window(String webUrl, String title) {
        JsonObject back = new JsonObject();
        back.addProperty("composeType", "5");
        JsonObject bar = new JsonObject();
        bar.addProperty("bgColor", "#ffffff");
        JsonObject mid = new JsonObject();
        mid.addProperty("composeType", "2");
        mid.addProperty("text", title);
        JsonObject titleBar = new JsonObject();
        titleBar.add("titleBar", bar);
        titleBar.add("leftTitleItem", back);
        titleBar.add("midTitleItem", mid);
        JsonObject window = StubServer.window(webUrl);
        window.add("titleBarParams", titleBar);
        window.addProperty("canRefresh", 1);
        window.addProperty("canLoadMore", 0);
        return window;
    }

    /** The windows a position preloads, marked so that the app keeps them for reuse. */
    private Object preloadPages(Req req) {
        JsonArray windows = new JsonArray();
        for (String type : preloads.getOrDefault(req.str("position"), List.of())) {
            JsonObject window = window(PAGES.get(type)[0], PAGES.get(type)[1]);
            window.addProperty("preload", true);
            windows.add(window);
        }
        return windows;
    }

    /** A link (type, key) opens the type's page for that key. */
    private Object linkWindow(Req req) throws Fail {
        String[] page = PAGES.get(req.str("type"));
        if (page == null || req.str("key").isEmpty()) {
            throw new Fail("链接已失效");
        }
        return window(page[0] + "?id=" + req.str("key"), page[1]);
    }

    /** A scanned code is a link to one of the site's pages; anything else is not ours. */
    private Object scannedWindow(Req req) throws Fail {
        String code = req.str("code").trim();
        String path = code.startsWith(server.baseUrl()) ? code.substring(server.baseUrl().length()) : code;
        for (String[] page : PAGES.values()) {
            if (path.equals(page[0]) || path.startsWith(page[0] + "?") || path.startsWith(page[0] + "#")) {
                return window(path, page[1]);
            }
        }
        throw new Fail("无法识别的二维码");
    }

    private Object feedbackTypes(Req req) {
        JsonArray types = new JsonArray();
        feedbackTypes.forEach((code, value) -> {
            JsonObject type = new JsonObject();
            type.addProperty("code", code);
            type.addProperty("value", value);
            types.add(type);
        });
        return types;
    }

    /** Saves a feedback: its type must be one listed, its text at least 5 characters. */
    private Object createFeedback(Req req) throws Fail {
        if (!feedbackTypes.containsKey(req.str("queType"))) {
            throw new Fail("请选择问题类型");
        }
        if (req.str("cont").trim().length() < 5) {
            throw new Fail("反馈内容长度过短");
        }
        feedbacks.add(req.params.deepCopy());
        return "";
    }

    private Object fileSizes(Req req) {
        return fileSizes(req.str("urlPaths"));
    }

    /** Sizes in bytes of the files at the "||"-joined URLs, 0 for one the server does not hold. */
    public List<Integer> fileSizes(String urlPaths) {
        List<Integer> sizes = new ArrayList<>();
        for (String url : urlPaths.split("\\|\\|")) {
            String name = url.substring(url.indexOf("files/") + 6);
            byte[] file = url.contains("files/") ? server.files.get(name) : null;
            sizes.add(file == null ? 0 : file.length);
        }
        return sizes;
    }

    /** The newest release for the app type asked about (0: Android). */
    private Object upgradeInfo(Req req) throws Fail {
        int appType = req.integer("appType", -1);
        JsonObject newest = null;
        for (JsonObject release : releases) {
            if (release.get("APP_TYPE").getAsInt() == appType
                    && (newest == null || release.get("VERSION_CODE").getAsInt() > newest.get("VERSION_CODE").getAsInt())) {
                newest = release;
            }
        }
        if (newest == null) {
            throw new Fail("没有该类型的版本");
        }
        return newest;
    }

    /**
     * Publishes an Android release (updateMode 1: forced), with its package served under files/.
     */
    public void publishRelease(int versionCode, String versionName, int updateMode, String remark) {
        String name = "yunstone_" + versionCode + ".apk";
        byte[] apk = ("release " + versionName).getBytes();
        server.files.put(name, apk);
        JsonObject release = new JsonObject();
        release.addProperty("ID", releases.size() + 1);
        release.addProperty("VERSION_CODE", versionCode);
        release.addProperty("VERSION_NAME", versionName);
        release.addProperty("UPDATE_MODE", updateMode);
        release.addProperty("LENGTH", apk.length);
        release.addProperty("APP_TYPE", 0);
        release.addProperty("URL", "files/" + name);
        release.addProperty("REMARK", remark);
        releases.add(release);
    }

    /** The URL a sample picture is served under. */
    public String picture(String name) {
        return server.baseUrl() + "files/" + name;
    }

    private static byte[] samplePicture(Color color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, (x + y) % 8 == 0 ? Color.WHITE.getRGB() : color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
