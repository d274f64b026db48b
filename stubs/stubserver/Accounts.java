package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Envelope;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Part of the server stand-in (see StubServer): accounts, the SMS codes it issues (its "SMS
 * gateway" prints each one, which is how a person running it by hand reads it), logging in by code,
 * password or WeChat, passwords, disabled accounts and shops, and changing the phone number.
 */
public class Accounts {

    /** How long a sent SMS code stays valid. */
    private static final long CODE_MILLIS = 10 * 60 * 1000;

    /** One account. info holds the User JSON that GetUserInfo answers with. */
    public static final class Account {
        public final int id;
        public volatile String phone;
        volatile String passwordHash;
        /** "OK" or the state Login_v310 reports: USER_DISABLED, OFFICE_DISABLED, USER_DELETE, ... */
        public volatile String state = "OK";
        volatile String loginKey;
        volatile String deviceKey;
        /** The WeChat unionid bound to the account. */
        volatile String unionId;
        /** Given by ChangePhoneCheckCode once the password is checked; BindPhone takes it. */
        volatile String changeKey;
        /** Stone coins (石币) on the account's stone account. */
        public volatile double balance;
        final JsonObject info = new JsonObject();

        Account(int id, String phone) {
            this.id = id;
            this.phone = phone;
            info.addProperty("ID", id);
            info.addProperty("PHONE", phone);
            info.addProperty("USER_NAME", phone);
            info.addProperty("USER_CODE", "U" + id);
            info.addProperty("USER_PHOTO", "");
            info.addProperty("USER_PASSWORD", "");
            info.addProperty("ACCOUNT_TYPE", "Normal");
            info.addProperty("OFFICE_NAME", "石材店" + id);
            info.addProperty("SHOP_LEVEL", 0);
            info.addProperty("WxBind", false);
        }

        public String deviceKey() {
            return deviceKey;
        }
    }

    /** A WeChat identity that CheckWechatBindPhone was told, under the key it answered with. */
    private static final class WeChatUser {
        final String unionId;

        WeChatUser(String unionId) {
            this.unionId = unionId;
        }
    }

    private final StubServer server;
    private final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    /** phone -> the last code sent and when: "code@millis". */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, WeChatUser> weChatKeys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(StubServer server) {
        this.server = server;
        server.on(Envelope.RESULT, "SMS/SmsCode/GetSmsMsgKey", this::sendCode);
        server.on(Envelope.RESULT, "Users/User/Login_v310", this::login);
        server.on(Envelope.RESULT, "Users/User/GetUserInfo", this::userInfo);
        server.on(Envelope.RESULT, "Users/User/SetNewPassword", this::setNewPassword);
        server.on(Envelope.RESULT, "Users/User/ResetPwd", this::resetPassword);
        server.on(Envelope.RESULT, "Users/User/EditPwd", this::editPassword);
        server.on(Envelope.BASE_RESULT, "lsapis/user/checkusercode", this::checkRegister);
        server.on(Envelope.BASE_RESULT, "lsapis/user/SaveUserDevice", this::updateDeviceKey);
        server.on(Envelope.RESULT, "Users/WeChat/CheckWechatBindPhone", this::checkWeChat);
        server.on(Envelope.RESULT, "Users/WeChat/WechatLoginApp_WithCode", this::weChatLogin);
        server.on(Envelope.RESULT, "Users/WeChat/WechatBindPhone_WithCode", this::weChatBind);
        server.on(Envelope.RESULT, "Platform/Enterprise/GetDisabledPlatform", this::disabledInfo);
        server.on(Envelope.RESULT, "Platform/Enterprise/ResumeOffice", req -> resume(req, "OFFICE_DISABLED"));
        server.on(Envelope.RESULT, "Users/User/UserResume", req -> resume(req, "USER_DISABLED"));
        server.on(Envelope.RESULT, "Users/Telephone/ChangePhoneCheckCode", this::checkForPhoneChange);
        server.on(Envelope.RESULT, "Users/Telephone/BindPhone", this::bindPhone);
    }

    /** An account with a password, as one made earlier would be. */
    public Account register(String phone, String password) {
        Account account = byPhone.computeIfAbsent(phone, p -> new Account(byPhone.size() + 1, p));
        account.passwordHash = hash(account, password);
        account.info.addProperty("USER_PASSWORD", "******");
        return account;
    }

    public Account byPhone(String phone) {
        return byPhone.get(phone);
    }

    Iterable<Account> all() {
        return byPhone.values();
    }

    public Account byId(int id) {
        for (Account account : byPhone.values()) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    Account byLoginKey(String loginKey) {
        if (loginKey == null || loginKey.isEmpty()) {
            return null;
        }
        for (Account account : byPhone.values()) {
            if (loginKey.equals(account.loginKey)) {
                return account;
            }
        }
        return null;
    }

    /** The last code sent to the phone: the phone's SMS inbox. */
    public String lastCode(String phone) {
        String sent = codes.get(phone);
        return sent == null ? null : sent.substring(0, sent.indexOf('@'));
    }

    private static String hash(Account account, String password) {
        return StubServer.md5(account.id + ":" + password);
    }

    private static boolean passwordIs(Account account, String password) {
        return account.passwordHash != null && account.passwordHash.equals(hash(account, password));
    }

    private static String checkedPhone(Req req, String key) throws Fail {
        String phone = req.str(key).replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式错误");
        }
        return phone;
    }

    private Account registered(String phone) throws Fail {
        Account account = byPhone.get(phone);
        if (account == null) {
            throw new Fail("该手机号未注册");
        }
        return account;
    }

    /** Checks the code last sent to the phone; it stays good until it expires or another is sent. */
    void useCode(String phone, String code) throws Fail {
        String sent = codes.get(phone);
        if (code.isEmpty() || sent == null || !sent.startsWith(code + "@")) {
            throw new Fail("验证码错误");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent.substring(sent.indexOf('@') + 1)) > CODE_MILLIS) {
            throw new Fail("验证码已过期");
        }
    }

    private Object sendCode(Req req) throws Fail {
        String phone = checkedPhone(req, "phone");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code + "@" + System.currentTimeMillis());
        System.out.println("SMS to " + phone + ": " + code);
        return "";
    }

    /** A new login key for the account and the state it logs in with (LoginStatus). */
    private JsonObject logIn(Account account) {
        account.loginKey = UUID.randomUUID().toString().replace("-", "");
        account.info.addProperty("LOGIN_KEY", account.loginKey);
        JsonObject status = new JsonObject();
        status.addProperty("loginKey", account.loginKey);
        status.addProperty("msgCode", account.passwordHash == null && "OK".equals(account.state) ? "NO_PASSWORD" : account.state);
        return status;
    }

    private Object login(Req req) throws Fail {
        Account keyed = req.str("phone").isEmpty() ? req.user() : null;
        if (keyed != null) {
            // after a WeChat login, which enters no number: the VerifyKey's account, the key standing for the code
            if (!"quicklogin".equals(req.str("type")) && !passwordIs(keyed, req.str("password"))) {
                throw new Fail("账号或密码错误");
            }
            return logIn(keyed);
        }
        String phone = checkedPhone(req, "phone");
        Account account = byPhone.get(phone);
        if ("quicklogin".equals(req.str("type"))) {
            useCode(phone, req.str("msgCode"));
            if (account == null) {
                account = byPhone.computeIfAbsent(phone, p -> new Account(byPhone.size() + 1, p));
            }
        } else if (account == null || !passwordIs(account, req.str("password"))) {
            throw new Fail("账号或密码错误");
        }
        return logIn(account);
    }

    private Object userInfo(Req req) throws Fail {
        Account account = byLoginKey(req.str("loginKey"));
        if (account == null) {
            throw new Fail("登录已失效，请重新登录");
        }
        return account.info;
    }

    /** For the number, or (after a WeChat login, which enters none) for the VerifyKey's account. */
    private Object setNewPassword(Req req) throws Fail {
        Account account = req.str("phone").isEmpty() ? req.user() : byPhone.get(checkedPhone(req, "phone"));
        if (account == null || !req.str("VerifyKey").equals(account.loginKey)) {
            throw new Fail("登录已失效，请重新登录");
        }
        return setPassword(account, req.str("password"));
    }

    private Object resetPassword(Req req) throws Fail {
        String phone = checkedPhone(req, "phone");
        Account account = registered(phone);
        useCode(phone, req.str("msgCode"));
        return setPassword(account, req.str("password"));
    }

    private Object editPassword(Req req) throws Fail {
        Account account = req.requireUser();
        if (!account.phone.equals(req.str("phone")) || !passwordIs(account, req.str("oldPwd"))) {
            throw new Fail("原密码错误");
        }
        return setPassword(account, req.str("newPwd"));
    }

    /** A deleted account or shop (USER_DELETE, OFFICE_DELETE) is taken up again by its new password. */
    private Object setPassword(Account account, String password) throws Fail {
        if (password.length() < 6) {
            throw new Fail("密码至少6位");
        }
        account.passwordHash = hash(account, password);
        account.info.addProperty("USER_PASSWORD", "******");
        if (account.state.endsWith("_DELETE")) {
            account.state = "OK";
        }
        return "";
    }

    /** "true" when the number is free to register, "false" when an account has it. */
    private Object checkRegister(Req req) throws Fail {
        return String.valueOf(!byPhone.containsKey(checkedPhone(req, "ph")));
    }

    private Object updateDeviceKey(Req req) throws Fail {
        req.requireUser().deviceKey = req.str("code");
        return "";
    }

    private Account boundTo(String unionId) {
        for (Account account : byPhone.values()) {
            if (unionId.equals(account.unionId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The WeChat user the app got from WeChat: result tells whether a phone is bound to it, msg is the
     * key for the WeChat login or for binding a phone.
     */
    private Object checkWeChat(Req req) throws Fail {
        String unionId = req.str("unionId");
        if (unionId.isEmpty()) {
            throw new Fail("微信授权失败");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        weChatKeys.put(key, new WeChatUser(unionId));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", boundTo(unionId) != null);
        answer.addProperty("msg", key);
        return answer;
    }

    private WeChatUser weChatUser(Req req) throws Fail {
        WeChatUser user = weChatKeys.get(req.str("key"));
        if (user == null) {
            throw new Fail("微信授权已失效，请重新登录");
        }
        return user;
    }

    private Object weChatLogin(Req req) throws Fail {
        Account account = boundTo(weChatUser(req).unionId);
        if (account == null) {
            throw new Fail("该微信未绑定手机号码");
        }
        weChatKeys.remove(req.str("key"));
        return logIn(account);
    }

    /** Binds the WeChat user to the phone (its account, or a new one) once the phone's code is given. */
    private Object weChatBind(Req req) throws Fail {
        WeChatUser user = weChatUser(req);
        String phone = checkedPhone(req, "phone");
        useCode(phone, req.str("msgCode"));
        Account account = byPhone.computeIfAbsent(phone, p -> new Account(byPhone.size() + 1, p));
        if (account.unionId != null && !account.unionId.equals(user.unionId)) {
            throw new Fail("该手机号已绑定其他微信");
        }
        account.unionId = user.unionId;
        account.info.addProperty("WxBind", true);
        weChatKeys.remove(req.str("key"));
        return logIn(account);
    }

    /** What is disabled for the signed-in account: its phone, shop and the platforms still in use. */
    private Object disabledInfo(Req req) throws Fail {
        Account account = req.requireUser();
        JsonObject answer = new JsonObject();
        answer.addProperty("phone", account.phone);
        answer.addProperty("officeName", account.info.get("OFFICE_NAME").getAsString());
        answer.add("platForms", new JsonArray());
        return answer;
    }

    /** Takes a disabled account or shop (the state given) back into use with the phone's code. */
    private Object resume(Req req, String disabledState) throws Fail {
        String phone = checkedPhone(req, "phone");
        Account account = registered(phone);
        useCode(phone, req.str("msgCode"));
        if (!disabledState.equals(account.state)) {
            throw new Fail("OFFICE_DISABLED".equals(disabledState) ? "店铺未停用" : "账号未停用");
        }
        account.state = "OK";
        return "";
    }

    /** Changing the phone starts with the account's password; the answer is the key BindPhone needs. */
    private Object checkForPhoneChange(Req req) throws Fail {
        Account account = req.requireUser();
        if (!account.phone.equals(req.str("phone")) || !passwordIs(account, req.str("password"))) {
            throw new Fail("密码错误");
        }
        account.changeKey = UUID.randomUUID().toString().replace("-", "");
        return account.changeKey;
    }

    private Object bindPhone(Req req) throws Fail {
        Account account = registered(req.str("oldPhone"));
        if (account.changeKey == null || !account.changeKey.equals(req.str("oldCode"))) {
            throw new Fail("请先验证原手机号");
        }
        String phone = checkedPhone(req, "newPhone");
        if (byPhone.containsKey(phone)) {
            throw new Fail("该手机号已注册");
        }
        useCode(phone, req.str("newCode"));
        byPhone.remove(account.phone);
        account.phone = phone;
        account.changeKey = null;
        account.info.addProperty("PHONE", phone);
        byPhone.put(phone, account);
        return "";
    }
}
