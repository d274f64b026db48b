/*
 * The constructor puts the one image into server.files, seeds three shops, 48 goods (each of the
 * 16 stones once per shop, every fourth one virtual), 6 combos of three consecutive goods and 26
 * cases, then binds each route path to a handler through server.on with the BASE_RESULT envelope.
 * Handlers read request fields through Req, cut lists through page, which refuses a c or ps below
 * 1, and return Gson trees or plain values. Cart lines are kept per account id and numbered by
 * lastLine, so a removed line's id is not given out again, and each share code stores the line ids
 * it was made from. The public methods let code outside the routes change a shop's status or a
 * slab's sale state and read carts and share codes as the handlers see them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import stubserver.StubServer.Envelope;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Part of the server stand-in (see StubServer): the catalogue: home feed, search, cases, projects,
 * combos, the cart and the other lists. A small seed of shops, goods, combos, cases, news and ads
 * is made in code; every answer is computed from it and from the request (paging by c and ps,
 * filters, search words), and the carts, praises and share codes are kept per account.
 */
public class Catalog {

    /** The one picture every seeded item shows (a 1x1 PNG), served under files/. */
    private static final String IMAGE = "stone.png";
    private static final String[] STONES = {"鱼肚白", "爵士白", "雅士白", "卡拉拉白", "黑金花", "啡网纹", "金碧辉煌",
            "浅啡网", "大花绿", "紫罗红", "阿富汗玉", "汉白玉", "芝麻灰", "中国黑", "印度红", "白麻"};
    /** Stone class of each stone above: 大理石 DLS, 玉石 YS, 花岗岩 HGY. */
    private static final String[] KINDS = {"DLS", "DLS", "DLS", "DLS", "DLS", "DLS", "DLS",
            "DLS", "DLS", "DLS", "YS", "YS", "HGY", "HGY", "HGY", "HGY"};
    private static final String[][] CLASSES = {{"", "全部"}, {"DLS", "大理石"}, {"HGY", "花岗岩"}, {"YS", "玉石"}};
    private static final String[][] SPACES = {{"", "全部"}, {"JZ", "家装"}, {"GZ", "工装"}};
    private static final String[][] SUB_SPACES = {{"KT", "客厅", "JZ"}, {"WSJ", "卫生间", "JZ"}, {"CF", "厨房", "JZ"},
            {"JD", "酒店", "GZ"}, {"SC", "商场", "GZ"}};
    private static final String[][] STYLES = {{"", "全部"}, {"XD", "现代简约"}, {"OS", "欧式"}, {"ZS", "中式"}};
    private static final String[][] PRICES = {{"", "全部"}, {"P1", "500元/m²以下"}, {"P2", "500-1000元/m²"}, {"P3", "1000元/m²以上"}};
    private static final String[] COLORS = {"白色", "黑色", "灰色", "米黄", "啡色", "绿色", "红色", "紫色", "金色", "蓝色"};

    /** A shop; status is NORMAL, DISABLED or DELETE. */
    static final class Shop {
        final String code;
        final String name;
        final String city;
        volatile String status = "NORMAL";

        Shop(String code, String name, String city) {
            this.code = code;
            this.name = name;
            this.city = city;
        }
    }

    /** A slab on sale: id "G<n>"; virtual ones lie in the platform's warehouse. */
    static final class Goods {
        final String id;
        final int stone;
        final Shop shop;
        final double price;
        final double area;
        final boolean virtual;
        volatile boolean onSale = true;

        Goods(String id, int stone, Shop shop, double price, double area, boolean virtual) {
            this.id = id;
            this.stone = stone;
            this.shop = shop;
            this.price = price;
            this.area = area;
            this.virtual = virtual;
        }

        String name() {
            return STONES[stone] + "大板";
        }
    }

    /** A combo of one shop's goods, sold at 90% of their sum: id "C<n>". */
    static final class Combo {
        final String id;
        final String title;
        final List<Goods> items;

        Combo(String id, String title, List<Goods> items) {
            this.id = id;
            this.title = title;
            this.items = items;
        }

        double price() {
            double sum = 0;
            for (Goods goods : items) {
                sum += goods.price;
            }
            return Math.round(sum * 90) / 100.0;
        }
    }

    /** A decoration case; its filter codes are those of getCaseFilter. */
    static final class Case {
        final String id;
        final String name;
        final String kind;
        final String[] subSpace;
        final String[] style;
        final String[] price;
        final List<Goods> stones;
        final int basePraise;
        final Set<Integer> praisedBy = ConcurrentHashMap.newKeySet();

        Case(String id, String name, String kind, String[] subSpace, String[] style, String[] price, List<Goods> stones, int basePraise) {
            this.id = id;
            this.name = name;
            this.kind = kind;
            this.subSpace = subSpace;
            this.style = style;
            this.price = price;
            this.stones = stones;
            this.basePraise = basePraise;
        }
    }

    /** One line of a cart: a slab, bought alone or as one of a combo's (combo), with its own id. */
    static final class Line {
        final int id;
        final Goods goods;
        final Combo combo;

        Line(int id, Goods goods, Combo combo) {
            this.id = id;
            this.goods = goods;
            this.combo = combo;
        }
    }

    private final Map<String, Shop> shops = new LinkedHashMap<>();
    private final List<Goods> goods = new ArrayList<>();
    private final List<Combo> combos = new ArrayList<>();
    private final List<Case> cases = new ArrayList<>();
    /** Each account's cart lines, in the order added. */
    private final Map<Integer, List<Line>> carts = new ConcurrentHashMap<>();
    /** The last line id each account's cart gave out. */
    private final Map<Integer, Integer> lastLine = new ConcurrentHashMap<>();
    /** Share codes and the cart line ids each one lists. */
    private final Map<String, String> shareCodes = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> deductions = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> recharges = new ConcurrentHashMap<>();
    private final StubServer server;

    Catalog(StubServer server) {
        this.server = server;
        server.files.put(IMAGE, Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        for (String[] shop : new String[][]{{"S1", "厦门石材城", "厦门"}, {"S2", "云浮石业", "云浮"}, {"S3", "水头石材", "南安"}}) {
            shops.put(shop[0], new Shop(shop[0], shop[1], shop[2]));
        }
        List<Shop> shopList = new ArrayList<>(shops.values());
        for (int i = 0; i < STONES.length * 3; i++) {
            goods.add(new Goods("G" + (i + 1), i % STONES.length, shopList.get(i / STONES.length),
                    300 + (i * 37) % 900, 4 + (i % 5) * 0.5, i % 4 == 3));
        }
        for (int i = 0; i < 6; i++) {
            int first = (i % 3) * STONES.length + i;
            combos.add(new Combo("C" + (i + 1), STONES[first % STONES.length] + "组合" + (i + 1),
                    List.of(goods.get(first), goods.get(first + 1), goods.get(first + 2))));
        }
        for (int i = 0; i < 26; i++) {
            Goods main = goods.get((i * 5) % goods.size());
            String[] sub = SUB_SPACES[i % SUB_SPACES.length];
            cases.add(new Case("P" + (i + 1), STONES[main.stone] + sub[1] + "案例" + (i + 1), KINDS[main.stone], sub,
                    STYLES[1 + i % 3], PRICES[1 + (i / 3) % 3], List.of(main, goods.get((i * 5 + 1) % goods.size())), i % 7));
        }
        server.on(Envelope.BASE_RESULT, "appapis/homeget/GetHomePageData", this::homePage);
        server.on(Envelope.BASE_RESULT, "appapis/homeget/GuessYouLike", this::guessYouLike);
        server.on(Envelope.BASE_RESULT, "apis/home/getAdvertisings", req -> ads("start", req));
        server.on(Envelope.BASE_RESULT, "apis/home/GetSearchPage", this::searchPage);
        server.on(Envelope.BASE_RESULT, "apis/baseData/getAssociateName", this::associateName);
        server.on(Envelope.BASE_RESULT, "apis/home/GetProjectData", this::cases);
        server.on(Envelope.BASE_RESULT, "apis/basedata/getCaseFilter", req -> caseFilter());
        server.on(Envelope.BASE_RESULT, "apis/baseData/getAssociate", this::associateCase);
        server.on(Envelope.BASE_RESULT, "apis/home/GetStoneItemData", this::attachStones);
        server.on(Envelope.BASE_RESULT, "apis/user/toPraise", this::praise);
        server.on(Envelope.BASE_RESULT, "apis/home/GetScenarioData", this::projects);
        server.on(Envelope.BASE_RESULT, "apis/commodity/GoodsBundleOnFSaleList", this::comboList);
        server.on(Envelope.BASE_RESULT, "apis/shopping/AddToShoppingCart", this::addToCart);
        server.on(Envelope.BASE_RESULT, "apis/shopping/getShoppingCartCount", req -> cart(req.requireUser()).size());
        server.on(Envelope.BASE_RESULT, "apis/shopping/getShoppingCarts", this::cartData);
        server.on(Envelope.BASE_RESULT, "apis/shopping/removefromShoppingCart", this::removeFromCart);
        server.on(Envelope.BASE_RESULT, "apis/home/getShareCode", this::shareCode);
        server.on(Envelope.BASE_RESULT, "apis/home/GetNewsList", this::news);
        server.on(Envelope.BASE_RESULT, "apis/baseData/getStoneItems", this::stones);
        server.on(Envelope.BASE_RESULT, "payapis/dataget/GetCreditDeductionList", req -> credits(req, deductions, "扣除"));
        server.on(Envelope.BASE_RESULT, "payapis/dataget/GetCreditRechargeList", req -> credits(req, recharges, "充值"));
    }

    /** Sets a shop's status (NORMAL, DISABLED, DELETE), as the platform's back office does. */
    public void setShopStatus(String shopCode, String status) {
        shops.get(shopCode).status = status;
    }

    /** Takes goods (G..) off sale or puts them back on sale, as their shop does. */
    public void setOnSale(String goodsId, boolean onSale) {
        for (Goods g : goods) {
            if (g.id.equals(goodsId)) {
                g.onSale = onSale;
            }
        }
    }

    /** The cart line ids a share code lists ("" for an unknown code). */
    public String sharedLines(String code) {
        return shareCodes.getOrDefault(code, "");
    }

    /** The ids of the goods and combos in the account's cart, in the order added. */
    public List<String> cartOf(String phone) {
        Set<String> ids = new LinkedHashSet<>();
        for (Line line : cart(server.accounts.byPhone(phone))) {
            ids.add(line.combo != null ? line.combo.id : line.goods.id);
        }
        return new ArrayList<>(ids);
    }

    // ---------- shapes the app's models read ----------

    private static JsonObject window(String page) {
        return StubServer.window("Content/AppRes/html/" + page);
    }

    private static JsonObject item(String... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.addProperty(pairs[i], pairs[i + 1]);
        }
        return json;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "¥%.2f", value);
    }

    /** AdviceCommodityData, PromotionsInfo and StoneData: title, price, imgPath, windowParams. */
    private static JsonObject commodity(Goods g) {
        JsonObject json = item("title", g.name(), "price", money(g.price), "imgPath", "files/" + IMAGE);
        json.add("windowParams", window("goods.html?id=" + g.id));
        return json;
    }

    /** Page c (from 1) of ps items; c and ps must be positive. */
    private static <T> List<T> page(Req req, List<T> all, int defaultSize) throws Fail {
        int c = req.integer("c", 1);
        int ps = req.integer("ps", defaultSize);
        if (c < 1 || ps < 1) {
            throw new Fail("分页参数错误");
        }
        return StubServer.page(all, c, ps);
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private <T> List<T> select(List<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    // ---------- home feed ----------

    /** Ads by location (start: the launch ads AdHelper keeps; home; combo), with absolute image urls. */
    private JsonArray ads(String location, Req req) {
        JsonArray ads = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject ad = item("TITLE", location + (i + 1), "IMGPATH", req.server.baseUrl() + "files/" + IMAGE,
                    "location", location);
            ad.addProperty("SEQ", 3 - i);
            ad.addProperty("SECOND", location.equals("start") ? 10 : 0);
            ad.add("WindowParams", window("ad.html?id=" + location + (i + 1)));
            ads.add(ad);
        }
        return ads;
    }

    private Object homePage(Req req) {
        Accounts.Account user = req.user();
        JsonObject page = new JsonObject();
        JsonObject shop = new JsonObject();
        shop.addProperty("shopLevel", user == null ? 0 : user.info.get("SHOP_LEVEL").getAsInt());
        page.add("shopInfomationData", shop);
        page.add("topAdvertisingData", ads("home", req));
        JsonArray hot = new JsonArray();
        JsonArray offers = new JsonArray();
        for (int i = 0; i < 8; i++) {
            Goods g = goods.get(i);
            JsonObject stone = item("name", STONES[g.stone], "imgPath", "files/" + IMAGE);
            stone.add("windowParams", window("stone.html?name=" + STONES[g.stone]));
            hot.add(stone);
        }
        for (Goods g : goods) {
            if (g.virtual && offers.size() < 6) {
                offers.add(commodity(g));
            }
        }
        page.add("hotStoneData", hot);
        page.add("specialOfferData", offers);
        List<Case> popular = new ArrayList<>(cases);
        popular.sort((a, b) -> praises(b) - praises(a));
        JsonArray recommended = new JsonArray();
        for (Case c : popular.subList(0, 5)) {
            recommended.add(item("title", c.name, "imgPath", "files/" + IMAGE));
        }
        page.add("recmCaseData", recommended);
        JsonArray colors = new JsonArray();
        for (int i = 0; i < COLORS.length; i++) {
            JsonObject color = item("colorName", COLORS[i], "colorCode", "C" + i, "imgPath", "files/" + IMAGE);
            color.add("WindowParams", window("color.html?code=C" + i));
            colors.add(color);
        }
        page.add("stoneColorData", colors);
        page.add("openHotStonePars", window("hotStone.html"));
        page.add("openSpecialOfferPars", window("specialOffer.html"));
        page.add("openClassicCasePars", window("classicCase.html"));
        page.add("openSuperMacroplatePars", window("superMacroplate.html"));
        page.add("openStoneColorPars", window("stoneColor.html"));
        return page;
    }

    /** Goods on sale (of the shop officeCode names, when given), newest first, a page at a time. */
    private Object guessYouLike(Req req) throws Fail {
        String office = req.str("officeCode");
        List<Goods> onSale = select(goods, g -> office.isEmpty() || g.shop.code.equals(office));
        Collections.reverse(onSale);
        List<JsonObject> list = new ArrayList<>();
        for (Goods g : page(req, onSale, 10)) {
            list.add(commodity(g));
        }
        return array(list);
    }

    // ---------- search ----------

    private Object searchPage(Req req) {
        JsonObject page = new JsonObject();
        JsonArray goodsWords = new JsonArray();
        for (int i = 0; i < 8; i++) {
            goodsWords.add(STONES[i]);
        }
        JsonArray shopWords = new JsonArray();
        shops.values().forEach(s -> shopWords.add(s.name));
        page.add("GoodsHotWords", goodsWords);
        page.add("ShopHotWords", shopWords);
        page.add("SearchResultPage", window("shopSearch.html"));
        page.add("SearchResultPage_2", window("search.html"));
        return page;
    }

    /** Names of stones (and of shops, for accountType 1) that contain the words; none for no words. */
    private Object associateName(Req req) throws Fail {
        String words = req.str("words").trim();
        Set<String> names = new LinkedHashSet<>();
        if (!words.isEmpty()) {
            for (String stone : STONES) {
                names.add(stone + "大板");
            }
            if ("1".equals(req.str("accountType"))) {
                shops.values().forEach(s -> names.add(s.name));
            }
            names.removeIf(name -> !name.contains(words));
        }
        return page(req, new ArrayList<>(names), 10);
    }

    // ---------- cases ----------

    private int praises(Case c) {
        return c.basePraise + c.praisedBy.size();
    }

    private Object caseFilter() {
        JsonObject filter = new JsonObject();
        filter.add("stoneClassifyList", codes(CLASSES));
        filter.add("decorateStyleList", codes(STYLES));
        filter.add("priceList", codes(PRICES));
        JsonArray spaces = new JsonArray();
        for (String[] space : SPACES) {
            JsonObject entry = new JsonObject();
            entry.add("space", item("code", space[0], "name", space[1]));
            JsonArray subs = new JsonArray();
            for (String[] sub : SUB_SPACES) {
                if (sub[2].equals(space[0])) {
                    subs.add(item("code", sub[0], "name", sub[1]));
                }
            }
            entry.add("subSpaceList", subs);
            spaces.add(entry);
        }
        filter.add("spaceList", spaces);
        return filter;
    }

    private static JsonArray codes(String[][] codes) {
        JsonArray array = new JsonArray();
        for (String[] code : codes) {
            array.add(item("code", code[0], "name", code[1]));
        }
        return array;
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** Cases passing every filter given (itemType, space, space1, dStyle, priceRank, searchtext). */
    private Object cases(Req req) throws Fail {
        String text = req.str("searchtext").trim();
        List<Case> found = select(cases, c -> matches(req.str("itemType"), c.kind)
                && matches(req.str("space"), c.subSpace[2]) && matches(req.str("space1"), c.subSpace[0])
                && matches(req.str("dStyle"), c.style[0]) && matches(req.str("priceRank"), c.price[0])
                && (text.isEmpty() || c.name.contains(text)));
        Accounts.Account user = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (Case c : page(req, found, 20)) {
            JsonObject json = item("id", c.id, "projectName", c.name, "description", c.name + "，选用" + c.stones.get(0).name() + "。",
                    "proType", c.style[1], "proSpace", c.subSpace[2].equals("JZ") ? "家装" : "工装", "proSpace1", c.subSpace[1],
                    "proPrice", c.price[1], "supplier", c.stones.get(0).shop.name, "construction", "示例装饰工程",
                    "location", c.stones.get(0).shop.city);
            StringBuilder materials = new StringBuilder();
            for (Goods g : c.stones) {
                materials.append(materials.length() == 0 ? "" : ",").append(g.id);
            }
            json.addProperty("proMaterial", materials.toString());
            json.addProperty("praiseCount", praises(c));
            if (user != null) {
                json.addProperty("hasPraise", c.praisedBy.contains(user.id));
            }
            JsonObject cover = item("url", "files/" + IMAGE, "thumbUrl", "files/" + IMAGE);
            cover.addProperty("width", 600);
            cover.addProperty("height", 400 + (c.basePraise % 3) * 100);
            json.add("coverImg", cover);
            JsonArray pictures = new JsonArray();
            pictures.add(cover);
            json.add("pictures", pictures);
            list.add(json);
        }
        return array(list);
    }

    /** Case names containing the words. */
    private Object associateCase(Req req) {
        String words = req.str("words").trim();
        List<String> names = new ArrayList<>();
        for (Case c : cases) {
            if (!words.isEmpty() && c.name.contains(words)) {
                names.add(c.name);
            }
        }
        return names;
    }

    /** The stones of the comma-separated goods ids in itemcodes; unknown ids are left out. */
    private Object attachStones(Req req) {
        JsonArray stones = new JsonArray();
        for (String code : req.str("itemcodes").split(",")) {
            for (Goods g : goods) {
                if (g.id.equals(code.trim())) {
                    stones.add(item("name", g.name(), "imgUrl", "files/" + IMAGE));
                }
            }
        }
        return stones;
    }

    /** Toggles the signed-in user's praise of a case: "1" when it is now praised, "0" when not. */
    private Object praise(Req req) throws Fail {
        Accounts.Account user = req.requireUser();
        if (!"Project".equals(req.str("type"))) {
            throw new Fail("不支持的点赞类型");
        }
        for (Case c : cases) {
            if (c.id.equals(req.str("id"))) {
                if (c.praisedBy.remove(user.id)) {
                    return "0";
                }
                c.praisedBy.add(user.id);
                return "1";
            }
        }
        throw new Fail("案例不存在");
    }

    // ---------- projects, news, stones, credit ----------

    private Object projects(Req req) throws Fail {
        List<JsonObject> all = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            Case c = cases.get(i);
            JsonObject json = item("title", c.stones.get(0).shop.city + "项目" + (i + 1), "subTitle", c.name, "imgPath", "files/" + IMAGE);
            json.add("windowParams", window("project.html?id=" + (i + 1)));
            all.add(json);
        }
        return array(page(req, all, 10));
    }

    private Object news(Req req) throws Fail {
        List<JsonObject> all = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            JsonObject json = item("title", STONES[i] + "行情资讯", "imgPath", "files/" + IMAGE,
                    "time", String.format(Locale.ROOT, "2024-05-%02d", 28 - i));
            json.add("windowParams", window("news.html?id=" + (i + 1)));
            all.add(json);
        }
        return array(page(req, all, 10));
    }

    /** Jade: the jade stones on sale; SpotGoods: the goods in the shops' own stock at the location. */
    private Object stones(Req req) throws Fail {
        String type = req.str("type");
        String location = req.str("location");
        List<Goods> found;
        if ("Jade".equals(type)) {
            found = select(goods, g -> KINDS[g.stone].equals("YS"));
        } else if ("SpotGoods".equals(type)) {
            found = select(goods, g -> !g.virtual && g.shop.city.contains(location));
        } else {
            throw new Fail("类型错误");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Goods g : page(req, found, 20)) {
            list.add(commodity(g));
        }
        return array(list);
    }

    /** The signed-in user's credit records of one kind, kept from the first ask, newest first. */
    private Object credits(Req req, Map<Integer, List<JsonObject>> records, String kind) throws Fail {
        Accounts.Account user = req.requireUser();
        List<JsonObject> list = records.computeIfAbsent(user.id, id -> {
            List<JsonObject> made = new ArrayList<>();
            for (int i = 0; i < (kind.equals("扣除") ? 23 : 3); i++) {
                JsonObject json = item("title", (kind.equals("扣除") ? "逾期发货" : "信用分充值") + (i + 1),
                        "createTime", String.format(Locale.ROOT, "2024-04-%02d 10:00", 28 - i));
                json.addProperty("score", kind.equals("扣除") ? 2 : 50);
                made.add(json);
            }
            return made;
        });
        return array(page(req, list, 20));
    }

    // ---------- combos and the cart ----------

    private Object comboList(Req req) throws Fail {
        JsonObject data = new JsonObject();
        data.add("banner", ads("combo", req));
        List<JsonObject> list = new ArrayList<>();
        for (Combo combo : page(req, combos, 20)) {
            JsonObject json = item("id", combo.id, "title", combo.title, "unit", "m²");
            json.addProperty("comboPrice", combo.price());
            json.add("windowParams", window("combo.html?id=" + combo.id));
            JsonArray items = new JsonArray();
            for (Goods g : combo.items) {
                JsonObject member = item("picture", "files/" + IMAGE);
                member.addProperty("goodsPrice", g.price);
                items.add(member);
            }
            json.add("items", items);
            list.add(json);
        }
        data.add("comboDataList", array(list));
        return data;
    }

    private List<Line> cart(Accounts.Account user) {
        return carts.computeIfAbsent(user.id, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * Adds a goods (G..) or combo (C..) to the cart, a line for each slab; one that is there
     * already is refused.
     */
    private synchronized Object addToCart(Req req) throws Fail {
        Accounts.Account user = req.requireUser();
        List<Line> cart = cart(user);
        String id = req.str("goodsid");
        for (Line line : cart) {
            if (id.equals(line.combo != null ? line.combo.id : line.goods.id)) {
                throw new Fail("该商品已在购物车中");
            }
        }
        for (Goods g : goods) {
            if (g.id.equals(id)) {
                cart.add(new Line(lastLine.merge(user.id, 1, Integer::sum), g, null));
                return "";
            }
        }
        for (Combo combo : combos) {
            if (combo.id.equals(id)) {
                for (Goods g : combo.items) {
                    cart.add(new Line(lastLine.merge(user.id, 1, Integer::sum), g, combo));
                }
                return "";
            }
        }
        throw new Fail("商品不存在");
    }

    /** CartItem.Goods of one slab, under the cart line's id. */
    private static JsonObject cartGoods(int lineId, Goods g) {
        JsonObject json = item("goodsId", g.id, "goodsName", g.name(), "goodsDes", g.shop.city + "仓 ",
                "goodsImage", "files/" + IMAGE, "priceUnit", "m2");
        json.addProperty("id", lineId);
        json.addProperty("PRICE", g.price);
        json.addProperty("ORIG_PRICE", g.price);
        json.addProperty("area", g.area);
        json.addProperty("pieceCount", 1);
        json.addProperty("isVirtual", g.virtual);
        json.addProperty("isActive", true);
        json.addProperty("isCombo", false);
        return json;
    }

    /**
     * The cart by shop, in the order the shops were first added: a shop's lines that can be bought
     * (canBuy), and apart from them those whose goods are off sale (a combo's lines while any of its
     * slabs is), which the cart shows as expired. A disabled or deleted shop is told by its status.
     */
    private Object cartData(Req req) throws Fail {
        String office = req.str("saleOfficeCode");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        Map<Combo, JsonArray> combosShown = new LinkedHashMap<>();
        for (Line line : new ArrayList<>(cart(req.requireUser()))) {
            Shop shop = line.goods.shop;
            if (!office.isEmpty() && !office.equals(shop.code)) {
                continue;
            }
            boolean canBuy = line.combo == null ? line.goods.onSale : line.combo.items.stream().allMatch(g -> g.onSale);
            JsonArray goodsList = groups.computeIfAbsent(shop.code + canBuy, key -> {
                JsonObject json = item("shopCode", shop.code, "shopName", shop.name, "shopLogo", "files/" + IMAGE,
                        "shopStatus", shop.status);
                json.addProperty("canBuy", canBuy);
                json.add("goodsList", new JsonArray());
                return json;
            }).getAsJsonArray("goodsList");
            if (line.combo == null) {
                goodsList.add(cartGoods(line.id, line.goods));
                continue;
            }
            JsonArray members = combosShown.get(line.combo);
            if (members == null) {
                JsonObject json = item("goodsId", line.combo.id, "comboName", line.combo.title);
                json.addProperty("id", line.id);
                json.addProperty("isCombo", true);
                json.addProperty("isActive", true);
                json.addProperty("comboPrice", line.combo.price());
                members = new JsonArray();
                json.add("comboList", members);
                goodsList.add(json);
                combosShown.put(line.combo, members);
            }
            members.add(cartGoods(line.id, line.goods));
        }
        JsonArray list = new JsonArray();
        for (JsonObject group : groups.values()) {
            list.add(group);
        }
        return list;
    }

    /** Removes the cart lines of the comma-separated ids; ids not in the cart are refused. */
    private Object removeFromCart(Req req) throws Fail {
        List<Line> cart = cart(req.requireUser());
        Set<Integer> ids = lineIds(req.str("removeid"), cart);
        cart.removeIf(line -> ids.contains(line.id));
        return "";
    }

    private static Set<Integer> lineIds(String text, List<Line> cart) throws Fail {
        Set<Integer> ids = new LinkedHashSet<>();
        Set<Integer> inCart = new LinkedHashSet<>();
        for (Line line : new ArrayList<>(cart)) {
            inCart.add(line.id);
        }
        for (String id : text.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new Fail("商品不在购物车中");
            }
        }
        if (!inCart.containsAll(ids)) {
            throw new Fail("商品不在购物车中");
        }
        return ids;
    }

    /** A code for the shared list of cart lines (codes), for the shopping-list page. */
    private Object shareCode(Req req) throws Fail {
        List<Line> cart = cart(req.requireUser());
        if (!"ShoppingCarGoods".equals(req.str("type"))) {
            throw new Fail("不支持的分享类型");
        }
        Set<Integer> ids = lineIds(req.str("codes"), cart);
        String code = UUID.randomUUID().toString().substring(0, 8);
        StringBuilder lines = new StringBuilder();
        for (Integer id : ids) {
            lines.append(lines.length() == 0 ? "" : ",").append(id);
        }
        shareCodes.put(code, lines.toString());
        return code;
    }
}
