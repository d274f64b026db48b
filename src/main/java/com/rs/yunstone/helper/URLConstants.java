package com.rs.yunstone.helper;

import android.net.Uri;

import com.rs.yunstone.BuildConfig;
import com.rs.yunstone.app.App;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.JavaHttpUtil;
import com.rs.yunstone.util.SPUtils;

/**
 * Server addresses and web page paths. The base URLs start as the production preset of
 * EnvironmentSettingActivity and are replaced by the values it saved (SPUtils keys MY_BASE_URL,
 * MY_BASE_FRONT_URL, MY_BASE_JAVA_URL, MY_BASE_JAVA_FRONT_URL, FRONT_PORT) when the class loads
 * and on every loadConstants().
 *
 * <p>Page paths are relative: PathUtil.getUrl/getHtmlUrl put BASE_URL in front of them, except
 * RELEASE_NOT, which callers put after BASE_JAVA_URL + JAVA_SERVER_PORT.
 */
public class URLConstants {
    public static final boolean DEBUG = BuildConfig.DEBUG;

    private static final String PROD_BASE_URL = "https://api.rock-cloud.example/v3.2.0.8597/";
    private static final String PROD_BASE_FRONT_URL = "https://www.rock-cloud.example";
    private static final String PROD_BASE_JAVA_URL = "http://www.rock-cloud.example";
    private static final String PROD_JAVA_SERVER_PORT = ":8090";
    /**
     * The Java server port of the Fz, Test and Local presets.
     */
    private static final String OTHER_JAVA_SERVER_PORT = ":8088";

    public static String BASE_URL = PROD_BASE_URL;
    public static String BASE_FRONT_URL = PROD_BASE_FRONT_URL;
    public static String BASE_JAVA_URL = PROD_BASE_JAVA_URL;
    public static String BASE_JAVA_FRONT_URL = PROD_BASE_JAVA_URL;
    /**
     * Appended to BASE_JAVA_URL, colon included. Not saved by EnvironmentSettingActivity, so it is
     * derived from the saved Java URL (see loadConstants).
     */
    public static String JAVA_SERVER_PORT = PROD_JAVA_SERVER_PORT;
    public static String FRONT_PORT = "";

    public static final String REGISTER_AGREEMENT = "Content/AppRes/html/registerAgreement.html";
    public static final String FEED_BACK = "Content/AppRes/html/feedback.html";
    public static final String TEST_PAGE = "Content/AppRes/html/jsTest.html";
    public static final String SHOOP_LOGOUT = "Content/AppRes/html/shopLogout.html";
    public static final String ORDER_PAGE = "Content/AppRes/html/order.html";
    public static final String SHOPPING_LIST = "Content/AppRes/html/shoppingList.html";
    public static final String CASE_DETAIL = "Content/AppRes/html/caseDetail.html";
    public static final String MY_LOOK_INFO = "Content/AppRes/html/mylookinfo.html";
    public static final String RELEASE_NOT = "/onlineCustomWebservice/html/releaseNote.html";

    static {
        readSettings();
    }

    /**
     * Reads the saved environment and points HttpUtil and JavaHttpUtil at it.
     */
    public static void loadConstants() {
        readSettings();
        HttpUtil.getUtil().setBaseUrl(BASE_URL);
        JavaHttpUtil.getUtil().setBaseUrl(BASE_JAVA_URL);
    }

    /**
     * Saved values win over the production preset. JAVA_SERVER_PORT follows the presets: ":8090"
     * for the production Java host, ":8088" for any other host, and "" when the saved URL already
     * names a port.
     */
    private static void readSettings() {
        if (App.mContext == null) {
            return;
        }
        BASE_URL = (String) SPUtils.get(App.mContext, "MY_BASE_URL", PROD_BASE_URL);
        BASE_FRONT_URL = (String) SPUtils.get(App.mContext, "MY_BASE_FRONT_URL", PROD_BASE_FRONT_URL);
        BASE_JAVA_URL = (String) SPUtils.get(App.mContext, "MY_BASE_JAVA_URL", PROD_BASE_JAVA_URL);
        BASE_JAVA_FRONT_URL = (String) SPUtils.get(App.mContext, "MY_BASE_JAVA_FRONT_URL", PROD_BASE_JAVA_URL);
        FRONT_PORT = (String) SPUtils.get(App.mContext, "FRONT_PORT", "");
        if (Uri.parse(BASE_JAVA_URL).getPort() != -1) {
            JAVA_SERVER_PORT = "";
        } else if (BASE_JAVA_URL.equals(PROD_BASE_JAVA_URL)) {
            JAVA_SERVER_PORT = PROD_JAVA_SERVER_PORT;
        } else {
            JAVA_SERVER_PORT = OTHER_JAVA_SERVER_PORT;
        }
    }
}
