package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.ChatSocket.Msg;
import stubserver.StubServer.Envelope;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Part of the server stand-in (see StubServer): conversations and chat over HTTP (the Java chat
 * server's onlineChat API and the .Net apis/chat ones; the messages themselves are kept by
 * ChatSocket), customer service, the shop behind a chat partner and the goods a seller recommends,
 * and each user's notices, tasks and order and event messages.
 */
public class Messages {

    private static final String CHAT = "onlineCustomWebservice/ws/rs/onlineChat/";
    /** The goods every shop has on its shelves here (a sample). */
    private static final String[] GOODS = {"雅士白大理石", "黑金花大理石", "鱼肚白大理石", "卡拉拉白大理石",
            "爵士白大理石", "啡网纹大理石", "浪花白大理石", "银白龙大理石", "中国黑花岗岩", "芝麻灰花岗岩",
            "黄金麻花岗岩", "蓝钻花岗岩"};
    private static final int PAGE = 10;
    /** The messages every user starts with: kind, title, content and time. */
    private static final String[][] SEED = {
            {"notify", "欢迎来到云石", "完善个人资料，让更多石材商找到您", "2024-04-20 09:00"},
            {"notify", "平台公告", "五一期间物流照常发货", "2024-04-26 10:00"},
            {"task", "完善店铺资料", "为您的店铺补充实拍图片和地址", "2024-04-26 11:00"},
            {"buyOrder", "订单已发货", "采购单 B20240426001 已发货", "2024-04-26 15:00"},
            {"sellOrder", "新订单待发货", "销售单 S20240426001 已付款，请尽快发货", "2024-04-26 16:00"},
            {"eventShow", "厦门国际石材展", "展会期间下单享运费优惠", "2024-04-27 09:00"}};

    private final StubServer server;
    /** The customer-service agent: on duty while connected to the chat socket. */
    public final Accounts.Account agent;
    /** Each user's notices by kind: notify, task, buyOrder, sellOrder, eventShow; newest first. */
    private final Map<Integer, Map<String, List<JsonObject>>> notices = new ConcurrentHashMap<>();
    private int noticeCount;

    Messages(StubServer server) {
        this.server = server;
        agent = server.accounts.register("19900000000", UUID.randomUUID().toString());
        agent.info.addProperty("USER_NAME", "云石客服");
        server.on(Envelope.JAVA_RESULT, CHAT + "getChatList", this::conversations);
        server.on(Envelope.JAVA_RESULT, CHAT + "getMessages", this::history);
        server.on(Envelope.JAVA_RESULT, CHAT + "getOnlineServerMessages", this::history);
        server.on(Envelope.JAVA_RESULT, CHAT + "getOnlineServer", this::onlineServer);
        server.on(Envelope.JAVA_RESULT, CHAT + "updateMsg", this::updateMsg);
        server.on(Envelope.JAVA_RESULT, CHAT + "updateConversation", this::deleteConversation);
        server.on(Envelope.JAVA_RESULT, CHAT + "getUserInfoByIds", this::contacts);
        server.on(Envelope.BASE_RESULT, "apis/chat/uploadFile", this::uploadFile);
        server.on(Envelope.BASE_RESULT, "apis/chat/sendMessage", this::sendMessage);
        server.on(Envelope.BASE_RESULT, "apis/shop/getShopInfo", this::shopInfo);
        server.on(Envelope.BASE_RESULT, "apis/commodity/getMyCommoditiePutaway", this::myGoods);
        server.on(Envelope.BASE_RESULT, "lsapis/message/getmessagelist", req -> list(req, "notify", req.integer("ps", PAGE)));
        server.on(Envelope.BASE_RESULT, "lsapis/Message/getTaskActivity", req -> list(req, "task", req.integer("ps", PAGE)));
        server.on(Envelope.BASE_RESULT, "apis/Message/GetMessageList", req -> list(req, req.str("category"), PAGE));
    }

    /**
     * Posts a message of the kind (notify, task, buyOrder, sellOrder, eventShow) to the user, as the
     * server's own business does when an order changes or a task or event is published.
     */
    public synchronized void post(Accounts.Account to, String kind, String title, String content) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        kinds(to).computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(0, notice(title, content, time));
    }

    private JsonObject notice(String title, String content, String time) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("content", content);
        item.addProperty("time", time);
        JsonObject window = new JsonObject();
        window.addProperty("webUrl", "Content/AppRes/html/messageDetail.html?id=" + (++noticeCount));
        item.add("windowParams", window);
        return item;
    }

    /** The user's messages by kind, which start with the SEED ones. */
    private synchronized Map<String, List<JsonObject>> kinds(Accounts.Account user) {
        return notices.computeIfAbsent(user.id, id -> {
            Map<String, List<JsonObject>> kinds = new ConcurrentHashMap<>();
            for (String[] seed : SEED) {
                kinds.computeIfAbsent(seed[0], k -> Collections.synchronizedList(new ArrayList<>()))
                        .add(0, notice(seed[1], seed[2], seed[3]));
            }
            return kinds;
        });
    }

    private Object list(Req req, String kind, int ps) throws Fail {
        Accounts.Account user = req.requireUser();
        if (!Arrays.asList("notify", "task", "buyOrder", "sellOrder", "eventShow").contains(kind)) {
            throw new Fail("未知的消息类别");
        }
        List<JsonObject> all = kinds(user).getOrDefault(kind, Collections.emptyList());
        synchronized (all) {
            return StubServer.page(all, req.integer("c", 1), ps);
        }
    }

    private ChatSocket chat() {
        return server.chat();
    }

    /** The signed-in user, who must be the chatFrom of the request. */
    private Accounts.Account self(Req req) throws Fail {
        Accounts.Account user = req.requireUser();
        if (!String.valueOf(user.id).equals(req.str("chatFrom"))) {
            throw new Fail("无权查看该会话");
        }
        return user;
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private boolean isAgent(int userId) {
        return userId == agent.id;
    }

    private JsonObject contact(Accounts.Account account) {
        JsonObject contact = new JsonObject();
        contact.addProperty("userId", account.id);
        contact.addProperty("userName", account.info.get("USER_NAME").getAsString());
        contact.addProperty("photo", account.info.get("USER_PHOTO").getAsString());
        return contact;
    }

    /** The user's conversations, the latest first: partner, last message, unread count. */
    private Object conversations(Req req) throws Fail {
        int user = self(req).id;
        Map<Integer, Msg> last = new LinkedHashMap<>();
        Map<Integer, Integer> unread = new ConcurrentHashMap<>();
        for (Msg msg : chat().messages) {
            int other = msg.from == user ? msg.to : msg.from;
            if (msg.between(user, other)) {
                last.remove(other);
                last.put(other, msg);
                if (msg.to == user && !msg.read) {
                    unread.merge(other, 1, Integer::sum);
                }
            }
        }
        JsonArray list = new JsonArray();
        List<Integer> partners = new ArrayList<>(last.keySet());
        Collections.reverse(partners);
        for (int other : partners) {
            Accounts.Account account = server.accounts.byId(other);
            if (account == null) {
                continue;
            }
            Msg msg = last.get(other);
            JsonObject row = contact(account);
            row.addProperty("chatContent", "Text".equals(msg.type) ? msg.text : summary(msg.type));
            row.addProperty("chatTime", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(msg.time)));
            row.addProperty("unreadNumber", unread.getOrDefault(other, 0));
            row.addProperty("userType", isAgent(other) ? "PC" : "APP");
            list.add(row);
        }
        return list;
    }

    private static String summary(String type) {
        switch (type) {
            case "Image":
                return "[图片]";
            case "Voice":
                return "[语音]";
            case "Location":
                return "[位置]";
            case "Link":
                return "[链接]";
            default:
                return "[消息]";
        }
    }

    /** A page of the history with chatTo, older than minId, the newest first. */
    private Object history(Req req) throws Fail {
        int user = self(req).id;
        int minId = req.integer("minId", Integer.MAX_VALUE);
        int limit = Math.max(1, req.integer("limit", 20));
        List<Msg> all = chat().between(user, id(req.str("chatTo")));
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
            if (all.get(i).id < minId) {
                page.add(chat().json(all.get(i)));
            }
        }
        return page;
    }

    /** The agent on duty (connected to the chat socket), or nothing when nobody is. */
    private Object onlineServer(Req req) throws Fail {
        req.requireUser();
        return chat().isOnline(agent.id) ? contact(agent) : null;
    }

    /** operationType 1: read up to msgId; 2: deleted on the user's side; 3: new chatExtra. */
    private Object updateMsg(Req req) throws Fail {
        int user = req.requireUser().id;
        int msgId = req.integer("msgId", 0);
        if (msgId < 1 || msgId > chat().messages.size()) {
            throw new Fail("消息不存在");
        }
        Msg msg = chat().messages.get(msgId - 1);
        if (msg.from != user && msg.to != user || !String.valueOf(user).equals(req.str("userId"))) {
            throw new Fail("无权操作该消息");
        }
        switch (req.str("operationType")) {
            case "1":
                for (Msg m : chat().between(user, msg.from == user ? msg.to : msg.from)) {
                    if (m.to == user && m.id <= msgId) {
                        m.read = true;
                    }
                }
                break;
            case "2":
                msg.hiddenFor.add(user);
                break;
            case "3":
                msg.extra = req.str("chatExtra");
                break;
            default:
                throw new Fail("未知的操作");
        }
        return "";
    }

    private Object deleteConversation(Req req) throws Fail {
        int user = self(req).id;
        for (Msg msg : chat().between(user, id(req.str("chatTo")))) {
            msg.hiddenFor.add(user);
        }
        return "";
    }

    /** userId: one id or several joined by commas. */
    private Object contacts(Req req) {
        JsonArray list = new JsonArray();
        for (String each : req.str("userId").split(",")) {
            Accounts.Account account = server.accounts.byId(id(each));
            if (account != null) {
                list.add(contact(account));
            }
        }
        return list;
    }

    /** A chat picture (part img) or voice clip (part 3gp_voice): its URL. */
    private Object uploadFile(Req req) throws Fail {
        req.requireUser();
        List<String> paths = req.saveFiles(req.parts.containsKey("img") ? "img" : "3gp_voice");
        if (paths.isEmpty()) {
            throw new Fail("没有文件");
        }
        return server.baseUrl() + paths.get(0);
    }

    /**
     * Sends (again) over HTTP: the failed copy of the same text to the same user gives way to it. The
     * answer is the sender's confirmation, so no 88 goes back on the socket.
     */
    private Object sendMessage(Req req) throws Fail {
        int user = req.requireUser().id;
        int to = id(req.str("toUser"));
        String content = req.str("content");
        Msg msg = chat().store(user, to, req.str("chatType"), content, "", System.currentTimeMillis(), false);
        if (msg.status == ChatSocket.FAILED) {
            msg.hiddenFor.add(user);
            throw new Fail("对方账号不可用，发送失败");
        }
        for (Msg old : chat().between(user, to)) {
            if (old.status == ChatSocket.FAILED && old.from == user && old.text.equals(content)) {
                old.hiddenFor.add(user);
                break;
            }
        }
        return String.valueOf(msg.id);
    }

    /** Whether the account keeps a shop (a shop level above 0). */
    private static boolean isSeller(Accounts.Account account) {
        return account != null && account.info.get("SHOP_LEVEL").getAsInt() > 0;
    }

    /**
     * The shop behind the chat partner userID (its page and the orders with it) and whether the
     * asking user keeps a shop (and so can recommend goods).
     */
    private Object shopInfo(Req req) throws Fail {
        Accounts.Account user = req.requireUser();
        Accounts.Account partner = server.accounts.byId(id(req.str("userID")));
        if (partner == null) {
            throw new Fail("用户不存在");
        }
        JsonObject params = new JsonObject();
        params.addProperty("hasShop", isSeller(user));
        params.addProperty("IsShow", isSeller(partner));
        if (isSeller(partner)) {
            params.add("shopParams", StubServer.window("Content/AppRes/html/store.html#" + partner.id));
            params.add("orderParams", StubServer.window("Content/AppRes/html/order.html?seller=" + partner.id));
        }
        return params;
    }

    /** Page c of the goods on the signed-in seller's shelves whose title holds searchText. */
    private Object myGoods(Req req) throws Fail {
        Accounts.Account user = req.requireUser();
        List<JsonObject> goods = new ArrayList<>();
        for (int i = 0; isSeller(user) && i < GOODS.length; i++) {
            if (GOODS[i].contains(req.str("searchText"))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", GOODS[i]);
                item.addProperty("price", "¥" + (280 + 40 * i) + "/m²");
                item.addProperty("imgPath", "Content/AppRes/img/goods" + (i + 1) + ".jpg");
                item.add("windowParams", StubServer.window("Content/AppRes/html/goodsDetail.html?shop=" + user.id + "&id=" + (i + 1)));
                goods.add(item);
            }
        }
        return StubServer.page(goods, req.integer("c", 1), PAGE);
    }
}
