package stubserver;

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
 * gateway" prints each one, which is how a person running it by hand reads it) and logging in.
 */
public class Accounts {

    /** One account. info holds the User JSON that GetUserInfo answers with. */
    public static final class Account {
        public final int id;
        public final String phone;
        String passwordHash;
        /** "OK" or the state Login_v310 reports: USER_DISABLED, OFFICE_DISABLED, ... */
        public volatile String state = "OK";
        volatile String loginKey;
        volatile String deviceKey;
        final JsonObject info = new JsonObject();

        Account(int id, String phone) {
            this.id = id;
            this.phone = phone;
            info.addProperty("ID", id);
            info.addProperty("PHONE", phone);
            info.addProperty("USER_NAME", phone);
            info.addProperty("USER_CODE", "U" + id);
            info.addProperty("USER_PHOTO", "");
            info.addProperty("ACCOUNT_TYPE", "Normal");
            info.addProperty("SHOP_LEVEL", 0);
            info.addProperty("WxBind", false);
        }

        public String deviceKey() {
            return deviceKey;
        }
    }

    private final StubServer server;
    private final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(StubServer server) {
        this.server = server;
        server.on(Envelope.RESULT, "SMS/SmsCode/GetSmsMsgKey", this::sendCode);
        server.on(Envelope.RESULT, "Users/User/Login_v310", this::login);
        server.on(Envelope.RESULT, "Users/User/GetUserInfo", this::userInfo);
        server.on(Envelope.RESULT, "Users/User/SetNewPassword", this::setNewPassword);
        server.on(Envelope.RESULT, "Users/User/ResetPwd", this::resetPassword);
        server.on(Envelope.BASE_RESULT, "lsapis/user/SaveUserDevice", this::updateDeviceKey);
    }

    /** An account with a password, as one made earlier would be. */
    public Account register(String phone, String password) {
        Account account = byPhone.computeIfAbsent(phone, p -> new Account(byPhone.size() + 1, p));
        account.passwordHash = hash(phone, password);
        return account;
    }

    public Account byPhone(String phone) {
        return byPhone.get(phone);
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

    /** The last code sent to the phone and not used yet: the phone's SMS inbox. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    private static String hash(String phone, String password) {
        return StubServer.md5(phone + ":" + password);
    }

    private static String checkedPhone(Req req, String key) throws Fail {
        String phone = req.str(key).replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式错误");
        }
        return phone;
    }

    /** Takes the code the phone was sent; a wrong or used code is refused. */
    void useCode(String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
    }

    private Object sendCode(Req req) throws Fail {
        String phone = checkedPhone(req, "phone");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return "";
    }

    private Object login(Req req) throws Fail {
        String phone = checkedPhone(req, "phone");
        Account account = byPhone.get(phone);
        if ("quicklogin".equals(req.str("type"))) {
            useCode(phone, req.str("msgCode"));
            if (account == null) {
                account = byPhone.computeIfAbsent(phone, p -> new Account(byPhone.size() + 1, p));
            }
        } else if (account == null || account.passwordHash == null
                || !account.passwordHash.equals(hash(phone, req.str("password")))) {
            throw new Fail("账号或密码错误");
        }
        account.loginKey = UUID.randomUUID().toString().replace("-", "");
        account.info.addProperty("LOGIN_KEY", account.loginKey);
        JsonObject status = new JsonObject();
        status.addProperty("loginKey", account.loginKey);
        status.addProperty("msgCode", account.passwordHash == null && "OK".equals(account.state) ? "NO_PASSWORD" : account.state);
        return status;
    }

    private Object userInfo(Req req) throws Fail {
        Account account = byLoginKey(req.str("loginKey"));
        if (account == null) {
            throw new Fail("登录已失效，请重新登录");
        }
        return account.info;
    }

    private Object setNewPassword(Req req) throws Fail {
        Account account = byPhone.get(checkedPhone(req, "phone"));
        if (account == null || !req.str("VerifyKey").equals(account.loginKey)) {
            throw new Fail("登录已失效，请重新登录");
        }
        return setPassword(account, req.str("password"));
    }

    private Object resetPassword(Req req) throws Fail {
        String phone = checkedPhone(req, "phone");
        Account account = byPhone.get(phone);
        if (account == null) {
            throw new Fail("该手机号未注册");
        }
        useCode(phone, req.str("msgCode"));
        return setPassword(account, req.str("password"));
    }

    private Object setPassword(Account account, String password) throws Fail {
        if (password.length() < 6) {
            throw new Fail("密码至少6位");
        }
        account.passwordHash = hash(account.phone, password);
        return "";
    }

    private Object updateDeviceKey(Req req) throws Fail {
        req.requireUser().deviceKey = req.str("code");
        return "";
    }
}
