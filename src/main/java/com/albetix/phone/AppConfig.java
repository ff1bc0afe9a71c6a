/*
 * Holds the app's process-wide state in one lazily created singleton backed by SpUtil. Most
 * getters return an in-memory field and, while that field is null, reload it from its SpUtil key.
 * The login, user, config and region setters write both memory and storage. Login goes through
 * setLoginInfo and setUserInfo, and logout through clearLoginInfo; switching to a different uid
 * drops the cached user info, bind flag and app list. The server config is kept as parsed JSON,
 * and most config getters read it on every call, falling back to null, 0, false, "" or an empty
 * list. Static helpers resolve the server host, and the language section maps any locale onto six
 * supported ones and pushes the result to Locale's default, the HTTP client and the context's
 * resources.
 */
package com.albetix.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.ChargeInfo;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.LevelBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * App-wide settings and the logged-in state. The login (uid, token, user info), the server
 * config and the chosen language are kept in SpUtil so they survive a restart.
 */
public class AppConfig {

    public static final boolean DEBUG = false;
    public static final String ShortVersion = "1.0";

    // Analytics keys: none are set, so the SDKs that need one stay off (AppsFlyer needs length > 1).
    public static final String umengAppkey = "";
    public static final String AppsFlyerkey = "";
    public static final String DefaultChannelStr = "official";

    /**
     * The one setting that points the app at its server: the Java system property
     * "albetix.host", else the local default. No trailing slash.
     */
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";
    /**
     * Filled by the first getHost() call, so the system property is read only once; setHost
     * replaces it later.
     */
    private static String sHost;

    /**
     * Customer-service page used when the config names no chat server. {uid} and {name} are
     * filled in by the caller.
     */
    public static String Kefu = getHost() + "/h5/kefu?uid={uid}&name={name}";

    /**
     * Requests ignore any system proxy.
     */
    public static boolean proxyNone = true;
    /**
     * "1" makes a socket connect error re-check the proxy line.
     */
    public static String openProxyDebug = "0";

    /**
     * Built once, when the class loads, from the external storage root; it ends with a slash so
     * callers can append a file name.
     */
    public static final String CAMERA_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/albetix/camera/";

    /**
     * Language code the server and the H5 pages use, e.g. "zh-cn" or "en".
     */
    public static String currentLanguageServer = "en";

    /**
     * SpUtil keys. SP_REGION_EXCHANGE_INFO is also the name of that object inside the config JSON
     * (see setConfig).
     */
    private static final String SP_UID = "uid";
    private static final String SP_TOKEN = "token";
    private static final String SP_USER_INFO = "userInfo";
    private static final String SP_CONFIG = "config";
    private static final String SP_REGION_EXCHANGE_INFO = "region_exchange_info";
    private static final String SP_BIND_MOBILE = "isBindMobile";
    private static final String SP_LANGUAGE = "language";
    private static final String SP_DEVICE_ID = "deviceID";

    /**
     * Locale has no constants for Vietnamese or Indonesian, so both are built here;
     * supportedLocale also accepts "id" for Indonesian.
     */
    private static final Locale LOCALE_VIETNAMESE = new Locale("vi", "VN");
    private static final Locale LOCALE_INDONESIAN = new Locale("in", "ID");
    /**
     * The six choices, in this order. Arrays.asList gives a fixed-size list, so callers of
     * languagesArray() cannot add or remove entries.
     */
    private static final List<Locale> LANGUAGES = Arrays.asList(
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            Locale.US,
            Locale.JAPAN,
            LOCALE_VIETNAMESE,
            LOCALE_INDONESIAN);

    /**
     * volatile so the double-checked creation in getInstance hands a fully built object to other
     * threads.
     */
    private static volatile AppConfig sInstance;

    /**
     * Caches of stored values. Null means not read yet, so the matching getter falls back to
     * SpUtil or to the stored JSON on first use.
     */
    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    private JSONObject mUserJson;
    private JSONObject mConfigJson;
    private ConfigBean mConfig;
    private JSONObject mRegionExchangeInfo;
    /**
     * A Boolean rather than a boolean, so null can mean the flag has not been read from SpUtil
     * yet.
     */
    private Boolean mIsBindMobile;
    /**
     * Read from the config on first use; setConfig clears it and setDecrypt_sdk_key overrides it.
     */
    private String mDecryptSdkKey;
    private List<APPListBean> mAppListItemList;

    /**
     * Set by the anchor's create-room reply ("ep"): how the pushed picture is encoded. randomLis
     * holds the block order worked out from them and is cleared when they change.
     */
    public List<Integer> randomLis;
    private int mColumnEncodeNum;
    private int mLineEncodeNumValue;
    private boolean mFlip;
    private boolean mBitwiseNot;

    private AppConfig() {
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls lock-free, and the
     * second test stops two threads that both saw null from each building an instance.
     */
    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resolved once: the "albetix.host" system property if it is set, else DEFAULT_HOST, with
     * every trailing slash removed.
     */
    public static String getHost() {
        if (sHost == null) {
            String host = System.getProperty("albetix.host");
            if (TextUtils.isEmpty(host)) {
                host = DEFAULT_HOST;
            }
            sHost = trimSlash(host);
        }
        return sHost;
    }

    /**
     * Null or empty input is ignored. Kefu is rebuilt here, but strings built from getHost()
     * before this call, such as HtmlConfig's constants, keep the old host, so this has to run
     * before those are first read.
     */
    public static void setHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            sHost = trimSlash(host);
            Kefu = sHost + "/h5/kefu?uid={uid}&name={name}";
        }
    }

    /**
     * Strips every trailing slash, not just one: a value ending in "//" loses both.
     */
    private static String trimSlash(String host) {
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * "10.50" gives "10.5", "10.00" gives "10".
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are changed, so "100" keeps its zeros
        // and ".50" comes back unchanged.
        if (s != null && s.indexOf('.') > 0) {
            // The pattern is anchored at the end, so all trailing zeros go: "10.500" becomes
            // "10.5".
            s = s.replaceAll("0+?$", "");
            // Drops a dot that the previous step left bare, as in "10." from "10.00".
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    //------------------------------------------------------------------ login

    public String getUid() {
        // clearLoginInfo sets "" rather than null, so after logout this does not read SpUtil
        // again.
        if (mUid == null) {
            mUid = SpUtil.getInstance().getStringValue(SP_UID);
        }
        return mUid;
    }

    public String getToken() {
        if (mToken == null) {
            mToken = SpUtil.getInstance().getStringValue(SP_TOKEN);
        }
        return mToken;
    }

    /**
     * With save false the login lives only in memory; SpUtil keeps whatever uid and token it held
     * before.
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        JSONObject user = getUserJson();
        // Compares the new uid with the "id" of the stored user info; when no user info is stored,
        // nothing is dropped.
        if (user != null && !TextUtils.equals(user.getString("id"), uid)) {
            // The stored info belongs to another account.
            mUserBean = null;
            mUserJson = null;
            mIsBindMobile = null;
            mAppListItemList = null;
            // The persisted copies go too, so a restart does not bring back the other account's
            // data.
            SpUtil.getInstance().removeValue(SP_USER_INFO, SP_BIND_MOBILE);
        }
        mUid = uid;
        mToken = token;
        if (save) {
            SpUtil.getInstance().setStringValue(SP_UID, uid);
            SpUtil.getInstance().setStringValue(SP_TOKEN, token);
        }
    }

    /**
     * Only the account's data is cleared; the config, region info, language and device id stay.
     */
    public void clearLoginInfo() {
        mUid = "";
        mToken = "";
        mUserBean = null;
        mUserJson = null;
        mIsBindMobile = null;
        mAppListItemList = null;
        SpUtil.getInstance().removeValue(SP_UID, SP_TOKEN, SP_USER_INFO, SP_BIND_MOBILE);
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            JSONObject obj = getUserJson();
            if (obj != null) {
                // Converted once from the user JSON; it stays null while no user info is stored or
                // the stored text fails to parse.
                mUserBean = JSON.toJavaObject(obj, UserBean.class);
            }
        }
        return mUserBean;
    }

    /**
     * Stores the user info that the server sent (JSON text of one object) and returns it as a bean.
     */
    public UserBean setUserInfo(String json) {
        // OrderedField keeps the keys in the server's order. Malformed text makes parseObject
        // throw before anything is cached or stored.
        JSONObject obj = JSON.parseObject(json, Feature.OrderedField);
        mUserJson = obj;
        mUserBean = JSON.toJavaObject(obj, UserBean.class);
        // Dropped so that getAppListItemList parses the new app_list on its next call.
        mAppListItemList = null;
        SpUtil.getInstance().setStringValue(SP_USER_INFO, json);
        // The bind flag changes only when the reply carries it; otherwise the earlier value stays.
        if (obj.containsKey("is_bind_mobile")) {
            setIsBindMobile(obj.getBooleanValue("is_bind_mobile"));
        }
        return mUserBean;
    }

    /**
     * Stored text that fails to parse leaves mUserJson null, so callers see null and every later
     * call tries to parse again.
     */
    private JSONObject getUserJson() {
        if (mUserJson == null) {
            String json = SpUtil.getInstance().getStringValue(SP_USER_INFO);
            if (!TextUtils.isEmpty(json)) {
                try {
                    mUserJson = JSON.parseObject(json, Feature.OrderedField);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mUserJson;
    }

    public boolean getIsBindMobile() {
        if (mIsBindMobile == null) {
            mIsBindMobile = SpUtil.getInstance().getBooleanValue(SP_BIND_MOBILE);
        }
        return mIsBindMobile;
    }

    public void setIsBindMobile(boolean isBindMobile) {
        mIsBindMobile = isBindMobile;
        SpUtil.getInstance().setBooleanValue(SP_BIND_MOBILE, isBindMobile);
    }

    /**
     * Read from the raw JSON on every call; "" when there is no user info or no city.
     */
    public String getCity() {
        JSONObject obj = getUserJson();
        String city = obj != null ? obj.getString("city") : null;
        return city != null ? city : "";
    }

    /**
     * The contact apps the anchor can fill in. The same list is returned on every call, so
     * edits made to its items are kept until the user info is loaded again.
     */
    public List<APPListBean> getAppListItemList() {
        // app_list is read as text and parsed into beans; a stored array of two objects gives two
        // APPListBean. A missing key gives an empty list, which is cached the same way as a parsed
        // one.
        if (mAppListItemList == null) {
            List<APPListBean> list = null;
            JSONObject obj = getUserJson();
            if (obj != null && obj.containsKey("app_list")) {
                list = JSON.parseArray(obj.getString("app_list"), APPListBean.class);
            }
            mAppListItemList = list != null ? list : new ArrayList<APPListBean>();
        }
        return mAppListItemList;
    }

    /**
     * Kept in SpDeviceUtil, apart from SpUtil, so clearLoginInfo never removes it. It is made
     * once, as a random UUID with its dashes removed, which gives 32 hex characters.
     */
    public String getPhoneDeviceId() {
        String id = SpDeviceUtil.getInstance().getStringValue(SP_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpDeviceUtil.getInstance().setStringValue(SP_DEVICE_ID, id);
        }
        return id;
    }

    //------------------------------------------------------------------ config

    /**
     * Stores the server config (JSON text of one object) and returns it as a bean.
     */
    public ConfigBean setConfig(String json) {
        JSONObject obj = JSON.parseObject(json, Feature.OrderedField);
        mConfigJson = obj;
        mConfig = JSON.toJavaObject(obj, ConfigBean.class);
        // Forces getDecrypt_sdk_key to read the new config, which drops any value set with
        // setDecrypt_sdk_key.
        mDecryptSdkKey = null;
        SpUtil.getInstance().setStringValue(SP_CONFIG, json);
        // Region info is copied to its own key; a config without it leaves the earlier region info
        // in place.
        if (obj.containsKey(SP_REGION_EXCHANGE_INFO)) {
            setRegion_exchange_info(obj.getJSONObject(SP_REGION_EXCHANGE_INFO));
        }
        return mConfig;
    }

    public ConfigBean getConfig() {
        if (mConfig == null) {
            JSONObject obj = getConfigJson();
            if (obj != null) {
                mConfig = JSON.toJavaObject(obj, ConfigBean.class);
            }
        }
        return mConfig;
    }

    /**
     * Same lazy load, and the same retry after a failed parse, as getUserJson, but for the config
     * text.
     */
    private JSONObject getConfigJson() {
        if (mConfigJson == null) {
            String json = SpUtil.getInstance().getStringValue(SP_CONFIG);
            if (!TextUtils.isEmpty(json)) {
                try {
                    mConfigJson = JSON.parseObject(json, Feature.OrderedField);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mConfigJson;
    }

    /**
     * One text value of the server config, or null.
     */
    public String getConfigString(String key) {
        JSONObject obj = getConfigJson();
        return obj != null ? obj.getString(key) : null;
    }

    /**
     * Never returns null: no config, a missing key or a value that cannot be read as an array all
     * give an empty array, so callers can chain toJavaList or toJSONString directly.
     */
    private JSONArray getConfigArray(String key) {
        JSONObject obj = getConfigJson();
        JSONArray array = null;
        if (obj != null) {
            try {
                array = obj.getJSONArray(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array != null ? array : new JSONArray();
    }

    /**
     * "" rather than null when the config or the key is missing; getVotesName does the same.
     */
    public String getCoinName() {
        String name = getConfigString("name_coin");
        return name != null ? name : "";
    }

    public String getVotesName() {
        String name = getConfigString("name_votes");
        return name != null ? name : "";
    }

    /**
     * Null when the key is missing. This getter and the two below read the config on every call.
     */
    public String getChatServerUrl() {
        return getConfigString("chat_server_url");
    }

    public String getLiveAdUrl() {
        return getConfigString("live_ad_url");
    }

    public String getLiveAdText() {
        return getConfigString("live_ad_text");
    }

    public String getDecrypt_sdk_key() {
        // A config without the key leaves this null, so the lookup is repeated on each call.
        if (mDecryptSdkKey == null) {
            mDecryptSdkKey = getConfigString("decrypt_sdk_key");
        }
        return mDecryptSdkKey;
    }

    public void setDecrypt_sdk_key(String key) {
        mDecryptSdkKey = key;
    }

    /**
     * getIntValue gives 0 for a missing key, so 0 covers both no config and no value; getChatLevel
     * works the same way.
     */
    public int getShowLevel() {
        JSONObject obj = getConfigJson();
        return obj != null ? obj.getIntValue("show_level") : 0;
    }

    public int getChatLevel() {
        JSONObject obj = getConfigJson();
        return obj != null ? obj.getIntValue("chat_level") : 0;
    }

    /**
     * False when there is no config or the key is absent.
     */
    public boolean getDefault_old_view() {
        JSONObject obj = getConfigJson();
        return obj != null && obj.getBooleanValue("default_old_view");
    }

    public List<String> getSystemMsg() {
        return getConfigArray("system_msg").toJavaList(String.class);
    }

    /** The notices that the home screen opens with, as the JSON array of {title, content} that the config holds. */
    public String getNoticeJson() {
        // "[]" when there are no notices, never null.
        return getConfigArray("notice_list").toJSONString();
    }

    public List<String> getGameSystemMsg() {
        return getConfigArray("game_system_msg").toJavaList(String.class);
    }

    /**
     * The prices an anchor can ask for showing the contact card, e.g. ["0","10","50"].
     */
    public JSONArray getlive_contact_cost() {
        return getConfigArray("live_contact_cost");
    }

    public List<ChargeInfo> getLiveChargeInfos() {
        return getConfigArray("live_charge_infos").toJavaList(ChargeInfo.class);
    }

    /**
     * The banner ads of one place in the app (the "pos" of each ad).
     */
    public List<AdBean> getAdListByPos(int pos) {
        // The whole "ads" array is converted on each call and then filtered by pos; null entries
        // are skipped, and an unknown pos gives an empty list.
        List<AdBean> result = new ArrayList<>();
        for (AdBean bean : getConfigArray("ads").toJavaList(AdBean.class)) {
            if (bean != null && bean.getPos() == pos) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * All entries of one ad kind, e.g. "launch" (launch screen) or "game" (game tiles).
     */
    public List<AdConfigBean> getAdAllConfig(String type) {
        JSONObject obj = getConfigJson();
        JSONObject adConfig = obj != null ? obj.getJSONObject("ad_config") : null;
        // Empty list when there is no config, no "ad_config" object or no array under type.
        if (adConfig == null || adConfig.getJSONArray(type) == null) {
            return new ArrayList<>();
        }
        return adConfig.getJSONArray(type).toJavaList(AdConfigBean.class);
    }

    public AdConfigBean getAdConfig(String type) {
        List<AdConfigBean> list = getAdAllConfig(type);
        // The first entry of the kind, or null when the kind has none.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * The look of a user level: the config's "level" entry whose "levelid" is the level.
     */
    public LevelBean getLevel(int level) {
        // A linear scan that converts only the matching entry; null when no entry has that
        // levelid.
        JSONArray levels = getConfigArray("level");
        for (int i = 0; i < levels.size(); i++) {
            JSONObject obj = levels.getJSONObject(i);
            if (obj != null && obj.getIntValue("levelid") == level) {
                return obj.toJavaObject(LevelBean.class);
            }
        }
        return null;
    }

    /**
     * The region and currency the user's money is shown in (id, region, region_curreny,
     * region_curreny_char, exchange_rate, ...).
     */
    public JSONObject getRegion_exchange_info() {
        // Loaded from its own key rather than from the config, and parsed without OrderedField. A
        // failed parse leaves null and is tried again on the next call.
        if (mRegionExchangeInfo == null) {
            String json = SpUtil.getInstance().getStringValue(SP_REGION_EXCHANGE_INFO);
            if (!TextUtils.isEmpty(json)) {
                try {
                    mRegionExchangeInfo = JSON.parseObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mRegionExchangeInfo;
    }

    public void setRegion_exchange_info(JSONObject info) {
        mRegionExchangeInfo = info;
        // Null also removes the stored copy, so a restart sees no region either.
        if (info != null) {
            SpUtil.getInstance().setStringValue(SP_REGION_EXCHANGE_INFO, info.toJSONString());
        } else {
            SpUtil.getInstance().removeValue(SP_REGION_EXCHANGE_INFO);
        }
    }

    public void setColumnEncodeNum(int columnEncodeNum) {
        mColumnEncodeNum = columnEncodeNum;
    }

    public void setLineEncodeNumValue(int lineEncodeNumValue) {
        mLineEncodeNumValue = lineEncodeNumValue;
    }

    public void setFlip(boolean flip) {
        mFlip = flip;
    }

    public void setBitwise_not(boolean bitwiseNot) {
        mBitwiseNot = bitwiseNot;
    }

    //------------------------------------------------------------------ language

    public static List<Locale> languagesArray() {
        return LANGUAGES;
    }

    /**
     * Applies the chosen language (or, before any choice, the system's if the app has it) to
     * the context's resources and to the requests.
     */
    public void switchLanguage(Context context) {
        // Reapplies the stored choice; nothing is written to SpUtil here.
        applyLocale(context, getLocale());
    }

    /**
     * Makes locale the app's language from now on.
     */
    public void resetlanguage(Locale locale) {
        if (locale == null) {
            return;
        }
        // Stored as a language tag, e.g. "zh-TW" for TRADITIONAL_CHINESE, which getLocale reads
        // back with Locale.forLanguageTag.
        SpUtil.getInstance().setStringValue(SP_LANGUAGE, locale.toLanguageTag());
        // If the application assistant has no instance yet, applyLocale gets null and updates only
        // the default locale and the request language.
        applyLocale(MyApplicationAssistant.sInstance, locale);
    }

    private Locale getLocale() {
        String tag = SpUtil.getInstance().getStringValue(SP_LANGUAGE);
        Locale locale;
        if (!TextUtils.isEmpty(tag)) {
            locale = Locale.forLanguageTag(tag);
        } else {
            // With no saved choice, the system locale is used, not the app's current one.
            locale = Resources.getSystem().getConfiguration().locale;
        }
        return supportedLocale(locale);
    }

    /**
     * Maps any locale to one of the six in LANGUAGES, defaulting to Locale.US: zh-Hant-HK and
     * zh_MO give traditional Chinese, zh_SG gives simplified, and fr_FR gives US.
     */
    private static Locale supportedLocale(Locale locale) {
        if (locale == null) {
            return Locale.US;
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Traditional Chinese is chosen by the Hant script or by a TW, HK or MO country; any
            // other Chinese becomes simplified.
            if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return Locale.TRADITIONAL_CHINESE;
            }
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("ja".equals(language)) {
            return Locale.JAPAN;
        } else if ("vi".equals(language)) {
            return LOCALE_VIETNAMESE;
        } else if ("in".equals(language) || "id".equals(language)) {
            return LOCALE_INDONESIAN;
        }
        return Locale.US;
    }

    /**
     * Only the six locales that supportedLocale returns map to their own code; anything else
     * becomes "en".
     */
    private static String serverLanguage(Locale locale) {
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return "zh-cn";
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return "zh-tw";
        } else if (locale.equals(Locale.JAPAN)) {
            return "ja";
        } else if (locale.equals(LOCALE_VIETNAMESE)) {
            return "vi";
        } else if (locale.equals(LOCALE_INDONESIAN)) {
            return "id";
        }
        return "en";
    }

    @SuppressWarnings("deprecation")
    private void applyLocale(Context context, Locale locale) {
        // Normalized again because resetlanguage passes the caller's locale through unchecked.
        locale = supportedLocale(locale);
        // The default locale, the server language and the HTTP client's language are set even when
        // context is null.
        Locale.setDefault(locale);
        currentLanguageServer = serverLanguage(locale);
        HttpClient.InstanceGet().setLanguage(currentLanguageServer);
        if (context == null) {
            return;
        }
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // The application context can have its own Resources; updating it as well keeps strings
        // loaded through it in the same language. The identity check skips a second update of the
        // same object.
        if (app != null && app.getResources() != context.getResources()) {
            updateResources(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        // Skips updateConfiguration when the locale already matches.
        if (locale.equals(configuration.locale)) {
            return;
        }
        // The Configuration from getConfiguration is changed in place and then handed back to
        // updateConfiguration.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
