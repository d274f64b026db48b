package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Accounts.Account;
import stubserver.StubServer.Envelope;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Part of the server stand-in (see StubServer): the personal centre, profile, enterprise, business
 * card, addresses, contacts and collections. Profile fields live in each account's User JSON; the
 * rest is kept here per account id.
 */
public class Profiles {

    /** The areas of China (nation code 156): a sample of provinces, cities and districts. */
    private static final String[][] AREAS = {
            {"35", "福建省", "156"}, {"3502", "厦门市", "35"}, {"350203", "思明区", "3502"}, {"350206", "湖里区", "3502"},
            {"3505", "泉州市", "35"}, {"350502", "鲤城区", "3505"}, {"350583", "南安市", "3505"},
            {"44", "广东省", "156"}, {"4401", "广州市", "44"}, {"440106", "天河区", "4401"},
            {"4453", "云浮市", "44"}, {"445302", "云城区", "4453"},
            {"11", "北京", "156"}, {"1101", "北京市", "11"}, {"110101", "东城区", "1101"}, {"110105", "朝阳区", "1101"},
    };
    /** The order states shown on the purchase and on the sale card, and the page of each side's orders. */
    private static final String[] PURCHASE_STATES = {"待付款", "待发货", "待收货", "待评价", "退款/售后"};
    private static final String[] SALE_STATES = {"待付款", "待发货", "已发货", "已完成", "退款/售后"};
    private static final String[] ORDER_PAGES = {"/Content/AppRes/html/purchaseOrders.html", "/Content/AppRes/html/saleOrders.html"};
    /** The orders each account starts with: side (0 purchase, 1 sale) and state. */
    private static final int[][] SEED_ORDERS = {{0, 0}, {0, 1}, {0, 2}, {0, 2}, {1, 1}, {1, 1}, {1, 2}, {1, 3}};
    /** The member services (memberList) and the other functions (userList): name and page. */
    private static final String[][] MEMBERS = {{"权益福利", "benefits.html"}, {"益金", "bonus.html"}, {"奖票", "ticket.html"}, {"足迹", "footprint.html"}};
    private static final String[][] FUNCTIONS = {{"员工", "employees.html"}, {"账单", "bills.html"}, {"交易数据", "tradeData.html"}};

    private final StubServer server;
    /** Companies (platforms) by office code, in PlatformInfo's keys. */
    private final Map<String, JsonObject> companies = new ConcurrentHashMap<>();
    /** Per account id: shipping addresses (AddressInfo keys), the business card, collections. */
    private final Map<Integer, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> cards = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> collections = new ConcurrentHashMap<>();
    /** Per account id: its orders ({side, state}, as SEED_ORDERS) and the shop it keeps (ShopInfomation keys). */
    private final Map<Integer, List<int[]>> orders = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> shops = new ConcurrentHashMap<>();
    private int nextId = 1;

    Profiles(StubServer server) {
        this.server = server;
        server.on(Envelope.BASE_RESULT, "lsapis/user/GetPersonalDataNew", this::personalData);
        server.on(Envelope.RESULT, "Users/User/UpdateUserInfo", this::updateUserInfo);
        server.on(Envelope.RESULT, "Users/WeChat/BindWeChat", this::bindWeChat);
        server.on(Envelope.RESULT, "Platform/shop/GetPlatform", this::getPlatform);
        server.on(Envelope.RESULT, "Platform/shop/EditPlatform", this::editPlatform);
        server.on(Envelope.RESULT, "Platform/Colleague/ExitCompany", this::exitCompany);
        server.on(Envelope.BASE_RESULT, "apis/baseData/getAreaList", this::areaList);
        server.on(Envelope.BASE_RESULT, "apis/user/GetUserCard", this::getCard);
        server.on(Envelope.BASE_RESULT, "apis/user/AddOrUpdateUserCardAdd", this::saveCard);
        server.on(Envelope.BASE_RESULT, "apis/user/GetAddressList", this::addressList);
        server.on(Envelope.BASE_RESULT, "apis/user/AddOrUpdateAddress", this::saveAddress);
        server.on(Envelope.BASE_RESULT, "apis/user/SetDefault", this::setDefault);
        server.on(Envelope.BASE_RESULT, "apis/user/delAddress", this::deleteAddress);
        server.on(Envelope.BASE_RESULT, "apis/user/GetContactList", this::contacts);
        server.on(Envelope.BASE_RESULT, "apis/collection/GetCollection", this::collections);
    }

    /** Makes the account a member (the admin when admin) of the company, creating it if new. */
    public void joinCompany(Account account, String officeCode, String name, boolean admin) {
        JsonObject company = companies.computeIfAbsent(officeCode, code -> {
            JsonObject c = new JsonObject();
            c.addProperty("orgName", name);
            c.addProperty("orgLogo", "");
            c.addProperty("orgAddr", "");
            c.addProperty("contactName", account.info.get("USER_NAME").getAsString());
            c.addProperty("contactPhone", account.phone);
            return c;
        });
        account.info.addProperty("OFFICE_CODE", officeCode);
        account.info.addProperty("OFFICE_NAME", company.get("orgName").getAsString());
        account.info.addProperty("SHOP_NAME", company.get("orgName").getAsString());
        account.info.addProperty("USER_TYPE", admin ? "ADMIN" : "USER");
    }

    /** The account opens a shop of the level (0 closes it), as the shop pages would. */
    public void openShop(Account account, int level) {
        account.info.addProperty("SHOP_LEVEL", level);
        shop(account);
    }

    /** The account gets an order (a sale when sale, else a purchase) in the state, as the order pages would. */
    public void order(Account account, boolean sale, int state) {
        orders(account).add(new int[]{sale ? 1 : 0, state});
    }

    /** The account collects a commodity, as the commodity page would. */
    public void collect(Account account, String name, String price) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("price", price);
        item.addProperty("imgPath", "");
        item.add("windowParams", StubServer.window("/Content/AppRes/html/commodity.html?name=" + name));
        collections.computeIfAbsent(account.id, k -> new ArrayList<>()).add(item);
    }

    private static JsonObject item(String title, int count, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("count", count);
        item.add("WindowParams", StubServer.window(url));
        return item;
    }

    /** A cell of the personal centre's grids, which show its subtitle. */
    private static JsonObject cell(String name, int count, String url) {
        JsonObject item = item(name, count, url);
        item.addProperty("subtitle", name);
        return item;
    }

    private static String text(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String required(Req req, String key, String message) throws Fail {
        String value = req.str(key).trim();
        if (value.isEmpty()) {
            throw new Fail(message);
        }
        return value;
    }

    // ---------- personal centre ----------

    private Object personalData(Req req) throws Fail {
        Account account = req.requireUser();
        String type = text(account.info, "ACCOUNT_TYPE");
        int level = account.info.get("SHOP_LEVEL").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("hasShop", level > 0);
        JsonArray top = new JsonArray();
        top.add(item("收藏", collections.getOrDefault(account.id, new ArrayList<>()).size(), "/Content/AppRes/html/collections.html"));
        top.add(item("收货地址", addresses.getOrDefault(account.id, new ArrayList<>()).size(), "/Content/AppRes/html/address.html"));
        top.add(item("同事", colleagues(account).size(), "/Content/AppRes/html/colleagues.html"));
        data.add("topThreeBars", top);
        if (!type.isEmpty() && !"Normal".equals(type)) {
            data.add("purchaseOrderBars", orderBars(account, 0, "purchaseOrderBtns", PURCHASE_STATES));
        }
        if ("Wholesale".equals(type) || "Service".equals(type)) {
            data.add("saleOrderBars", orderBars(account, 1, "saleOrderBtns", SALE_STATES));
        }
        if (level > 0) {
            JsonObject shop = shop(account).deepCopy();
            shop.addProperty("memberType", level);
            shop.addProperty("shopLevel", level);
            shop.addProperty("shopIsShow", 1);
            shop.addProperty("memberTitle", level + "级商铺");
            shop.addProperty("memberSubTitle", "立即升级");
            shop.add("openSuperMacroplatePars", StubServer.window("/Content/AppRes/html/superMacroplate.html"));
            data.add("shopInfomation", shop);
        } else {
            data.add("shopManage", item("开通店铺", 0, "/Content/AppRes/html/openShop.html"));
        }
        JsonObject stone = new JsonObject();
        stone.addProperty("stoneAmount", account.balance);
        stone.add("openStonePars", item("石币", 0, "/Content/AppRes/html/stone.html"));
        data.add("stoneInfomation", stone);
        data.add("memberList", cells(MEMBERS));
        data.add("userList", cells(FUNCTIONS));
        data.add("memberManage", item("会员管理", 0, "/Content/AppRes/html/member.html"));
        data.add("personalManage", item("个人信息", 0, "/Content/AppRes/html/personal.html"));
        return data;
    }

    /** The account's orders, starting with SEED_ORDERS. */
    private List<int[]> orders(Account account) {
        return orders.computeIfAbsent(account.id, k -> new CopyOnWriteArrayList<>(SEED_ORDERS));
    }

    /** One card's buttons: each state of the side with the number of the account's orders in it, and all of them. */
    private JsonObject orderBars(Account account, int side, String key, String[] states) {
        int[] counts = new int[states.length];
        int all = 0;
        for (int[] order : orders(account)) {
            if (order[0] == side) {
                counts[order[1]]++;
                all++;
            }
        }
        JsonArray buttons = new JsonArray();
        for (int i = 0; i < states.length; i++) {
            buttons.add(cell(states[i], counts[i], ORDER_PAGES[side] + "?state=" + i));
        }
        JsonObject bars = new JsonObject();
        bars.add(key, buttons);
        bars.add("allOrderBtn", item("全部", all, ORDER_PAGES[side]));
        return bars;
    }

    private static JsonArray cells(String[][] list) {
        JsonArray cells = new JsonArray();
        for (String[] cell : list) {
            cells.add(cell(cell[0], 0, "/Content/AppRes/html/" + cell[1]));
        }
        return cells;
    }

    /** The shop the account keeps, from the day it was first asked for: no score yet, a year's term. */
    private JsonObject shop(Account account) {
        return shops.computeIfAbsent(account.id, k -> {
            JsonObject shop = new JsonObject();
            shop.addProperty("shopScore", 0);
            shop.addProperty("memberInfo1", "汇集品牌与精品，给圈子里最专业的玩家！");
            shop.addProperty("memberInfo2", "店铺升级指日可待，积分商城福利多");
            shop.addProperty("endTime", LocalDate.now().plusYears(1).toString());
            return shop;
        });
    }

    private List<Account> colleagues(Account account) {
        List<Account> list = new ArrayList<>();
        String office = text(account.info, "OFFICE_CODE");
        for (Account other : server.accounts.all()) {
            if (other != account && !office.isEmpty() && office.equals(text(other.info, "OFFICE_CODE"))) {
                list.add(other);
            }
        }
        return list;
    }

    // ---------- profile ----------

    /** One field (type username, usersex or userphoto) of the record whose version is rec. */
    private Object updateUserInfo(Req req) throws Fail {
        Account account = req.requireUser();
        synchronized (account) {
            int rec = account.info.has("REC") ? account.info.get("REC").getAsInt() : 0;
            if (req.integer("rec", -1) != rec) {
                throw new Fail("资料已在别处修改，请刷新后重试");
            }
            switch (req.str("type")) {
                case "username":
                    account.info.addProperty("USER_NAME", required(req, "userName", "昵称不能为空"));
                    break;
                case "usersex":
                    String sex = req.str("sex");
                    if (!"男".equals(sex) && !"女".equals(sex)) {
                        throw new Fail("性别错误");
                    }
                    account.info.addProperty("SEX", sex);
                    break;
                case "userphoto":
                    account.info.addProperty("USER_PHOTO", required(req, "userPhoto", "没有头像"));
                    break;
                default:
                    throw new Fail("修改类型错误");
            }
            account.info.addProperty("REC", rec + 1);
            return account.info;
        }
    }

    /** Binds (type bind) the WeChat user to the signed-in account, or unbinds it (untied). */
    private Object bindWeChat(Req req) throws Fail {
        Account account = req.requireUser();
        if (!account.phone.equals(req.str("phone"))) {
            throw new Fail("手机号与账号不符");
        }
        if ("untied".equals(req.str("type"))) {
            if (!account.info.get("WxBind").getAsBoolean()) {
                throw new Fail("未绑定微信");
            }
            account.info.addProperty("WxBind", false);
            account.info.remove("UnionId");
            return "";
        }
        String unionId = required(req, "unionId", "微信授权失败");
        for (Account other : server.accounts.all()) {
            if (other != account && unionId.equals(text(other.info, "UnionId"))) {
                throw new Fail("该微信已绑定其他账号");
            }
        }
        account.info.addProperty("UnionId", unionId);
        account.info.addProperty("WxBind", true);
        return "";
    }

    // ---------- enterprise ----------

    private JsonObject company(Account account, String officeCode) throws Fail {
        JsonObject company = companies.get(officeCode);
        if (company == null || !officeCode.equals(text(account.info, "OFFICE_CODE"))) {
            throw new Fail("您不属于该企业");
        }
        return company;
    }

    private Object getPlatform(Req req) throws Fail {
        return company(req.requireUser(), req.str("officeCode"));
    }

    private Object editPlatform(Req req) throws Fail {
        Account account = req.requireUser();
        String office = text(account.info, "OFFICE_CODE");
        JsonObject company = company(account, office);
        if (!"ADMIN".equals(text(account.info, "USER_TYPE"))) {
            throw new Fail("只有管理员可以修改企业信息");
        }
        String name = required(req, "name", "请输入企业名称");
        String contact = required(req, "contact", "请输入联系人姓名");
        String tel = required(req, "tel", "请输入联系人电话");
        String address = required(req, "Address", "请输入企业地址");
        String province = required(req, "areaName1", "请输入所在地区");
        synchronized (company) {
            company.addProperty("orgName", name);
            company.addProperty("orgLogo", req.str("logo"));
            company.addProperty("contactName", contact);
            company.addProperty("contactPhone", tel);
            company.addProperty("orgAddr", address);
            company.addProperty("orgProvince", province);
            company.addProperty("orgCity", req.str("areaName2"));
            company.addProperty("orgArea", req.str("areaName3"));
        }
        for (Account member : server.accounts.all()) {
            if (office.equals(text(member.info, "OFFICE_CODE"))) {
                member.info.addProperty("OFFICE_NAME", name);
                member.info.addProperty("SHOP_NAME", name);
            }
        }
        return "";
    }

    private Object exitCompany(Req req) throws Fail {
        Account account = req.requireUser();
        company(account, req.str("officeCode"));
        if ("ADMIN".equals(text(account.info, "USER_TYPE"))) {
            throw new Fail("管理员不能退出企业");
        }
        for (String key : new String[]{"OFFICE_CODE", "OFFICE_NAME", "SHOP_NAME", "USER_TYPE"}) {
            account.info.remove(key);
        }
        return "";
    }

    /** The flat area list of the nation: each area names its parent, provinces the nation. */
    private Object areaList(Req req) throws Fail {
        if (!"156".equals(req.str("code"))) {
            throw new Fail("没有该国家的地区数据");
        }
        JsonArray list = new JsonArray();
        for (String[] area : AREAS) {
            JsonObject json = new JsonObject();
            json.addProperty("id", area[0]);
            json.addProperty("name", area[1]);
            json.addProperty("parentId", area[2]);
            list.add(json);
        }
        return list;
    }

    private static String areaName(String code, String parent) {
        for (String[] area : AREAS) {
            if (area[0].equals(code) && area[2].equals(parent)) {
                return area[1];
            }
        }
        return null;
    }

    // ---------- business card ----------

    /** The saved card, or (ID 0) one drafted from the account until the first save. */
    private Object getCard(Req req) throws Fail {
        Account account = req.requireUser();
        JsonObject card = cards.get(account.id);
        if (card != null) {
            return card;
        }
        JsonObject draft = new JsonObject();
        draft.addProperty("ID", 0);
        draft.addProperty("FULL_NAME", text(account.info, "USER_NAME"));
        draft.addProperty("MOBILE_PHONE", account.phone);
        draft.addProperty("PHOTO", text(account.info, "USER_PHOTO"));
        draft.addProperty("OFFICE_CODE", text(account.info, "OFFICE_CODE"));
        draft.addProperty("OFFICE_NAMR", text(account.info, "OFFICE_NAME"));
        draft.addProperty("COMPANY_NAME", text(account.info, "OFFICE_NAME"));
        return draft;
    }

    private Object saveCard(Req req) throws Fail {
        Account account = req.requireUser();
        JsonObject card = (JsonObject) getCard(req);
        if (req.integer("userCardId", -1) != card.get("ID").getAsInt()) {
            throw new Fail("名片不存在");
        }
        String phone = required(req, "phone", "手机号不能为空");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入11位手机号码");
        }
        card = card.deepCopy();
        card.addProperty("FULL_NAME", required(req, "name", "姓名不能为空"));
        card.addProperty("COMPANY_NAME", required(req, "cpName", "公司名称不能为空"));
        card.addProperty("MOBILE_PHONE", phone);
        String[][] fields = {{"photo", "PHOTO"}, {"email", "EMAIL"}, {"wx", "WEIXIN_CODE"}, {"qq", "QQ_CODE"},
                {"job", "JOB"}, {"department", "DEPARTMENT"}, {"cpAddress", "COMPANY_ADDRESS"},
                {"cpWebsite", "COMPANY_WEBSITE"}, {"remark", "BUSINESS_REMARK"}};
        for (String[] field : fields) {
            card.addProperty(field[1], req.str(field[0]));
        }
        synchronized (this) {
            if (card.get("ID").getAsInt() == 0) {
                card.addProperty("ID", nextId++);
            }
        }
        cards.put(account.id, card);
        // the card's photo is the user's head, as the app keeps it
        if (!req.str("photo").isEmpty()) {
            account.info.addProperty("USER_PHOTO", req.str("photo"));
        }
        return "";
    }

    // ---------- addresses ----------

    private List<JsonObject> addresses(Account account) {
        return addresses.computeIfAbsent(account.id, k -> new ArrayList<>());
    }

    /** The default address first, then the others, newest first. */
    private Object addressList(Req req) throws Fail {
        List<JsonObject> list = new ArrayList<>(addresses(req.requireUser()));
        list.sort((a, b) -> "default".equals(text(a, "status")) ? -1 : "default".equals(text(b, "status")) ? 1
                : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return StubServer.page(list, req.integer("c", 1), req.integer("ps", 10));
    }

    private JsonObject address(Account account, Req req) throws Fail {
        for (JsonObject address : addresses(account)) {
            if (text(address, "id").equals(req.str("id"))) {
                if (address.get("rec").getAsInt() != req.integer("rec", address.get("rec").getAsInt())) {
                    throw new Fail("地址已在别处修改，请刷新后重试");
                }
                return address;
            }
        }
        throw new Fail("地址不存在");
    }

    /**
     * Makes the address the default one: the former default (the address itself when it was one)
     * becomes normal and its version moves on, as AddressAdapter counts it.
     */
    private static void makeDefault(List<JsonObject> list, JsonObject address) {
        for (JsonObject other : list) {
            if ("default".equals(text(other, "status"))) {
                other.addProperty("status", "normal");
                other.addProperty("rec", other.get("rec").getAsInt() + 1);
            }
        }
        address.addProperty("status", "default");
    }

    private Object saveAddress(Req req) throws Fail {
        Account account = req.requireUser();
        String name = required(req, "name", "请输入收货人姓名");
        String phone = required(req, "phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确格式的手机号");
        }
        String[] codes = {req.str("ac1"), req.str("ac2"), req.str("ac3")};
        String[] names = {req.str("an1"), req.str("an2"), req.str("an3")};
        String parent = "156";
        for (int i = 0; i < 3 && !(i == 2 && codes[2].isEmpty()); i++) {
            if (!names[i].equals(areaName(codes[i], parent))) {
                throw new Fail("请选择所在地区");
            }
            parent = codes[i];
        }
        String detail = required(req, "addressDetail", "请输入详细地址");
        List<JsonObject> list = addresses(account);
        synchronized (list) {
            JsonObject address;
            if (req.str("id").isEmpty()) {
                address = new JsonObject();
                synchronized (this) {
                    address.addProperty("id", String.valueOf(nextId++));
                }
                address.addProperty("rec", 0);
                list.add(address);
            } else {
                address = address(account, req);
                address.addProperty("rec", address.get("rec").getAsInt() + 1);
            }
            address.addProperty("contactName", name);
            address.addProperty("mobilePhone", phone);
            address.addProperty("addressTag", req.str("addressTag"));
            String[] keys = {"province", "city", "area"};
            for (int i = 0; i < 3; i++) {
                address.addProperty(keys[i] + "Code", codes[i]);
                address.addProperty(keys[i] + "Name", names[i]);
            }
            address.addProperty("addressDetail", detail);
            address.addProperty("status", "normal");
            if ("default".equals(req.str("type"))) {
                makeDefault(list, address);
            }
        }
        return "";
    }

    private Object setDefault(Req req) throws Fail {
        Account account = req.requireUser();
        List<JsonObject> list = addresses(account);
        synchronized (list) {
            JsonObject address = address(account, req);
            makeDefault(list, address);
            address.addProperty("rec", address.get("rec").getAsInt() + 1);
        }
        return "";
    }

    private Object deleteAddress(Req req) throws Fail {
        Account account = req.requireUser();
        List<JsonObject> list = addresses(account);
        synchronized (list) {
            list.remove(address(account, req));
        }
        return "";
    }

    // ---------- contacts and collections ----------

    /**
     * The accounts among the phone book's numbers, each with how it stands to the user's company:
     * a colleague, in another company, or a user of no company.
     */
    private Object contacts(Req req) throws Fail {
        Account account = req.requireUser();
        String office = text(account.info, "OFFICE_CODE");
        JsonArray list = new JsonArray();
        for (String phone : req.str("phones").split(",")) {
            Account user = server.accounts.byPhone(phone.trim());
            if (user == null) {
                continue;
            }
            String userOffice = text(user.info, "OFFICE_CODE");
            JsonObject json = new JsonObject();
            json.addProperty("userId", String.valueOf(user.id));
            json.addProperty("userName", text(user.info, "USER_NAME"));
            json.addProperty("userHead", text(user.info, "USER_PHOTO"));
            json.addProperty("phoneNumber", user.phone);
            json.addProperty("status", userOffice.isEmpty() ? "IsNormalUser"
                    : userOffice.equals(office) ? "IsColleague" : "IsOtherCompany");
            list.add(json);
        }
        return list;
    }

    private Object collections(Req req) throws Fail {
        Account account = req.requireUser();
        if (!"Commodity".equals(req.str("type"))) {
            throw new Fail("收藏类型错误");
        }
        List<JsonObject> list = collections.getOrDefault(account.id, new ArrayList<>());
        return StubServer.page(list, req.integer("c", 1), req.integer("ps", 20));
    }
}
