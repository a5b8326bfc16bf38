/*
 * Holds the game's SDK configuration: login behaviour, AppLog settings, ad settings and one-key
 * login credentials, fixed at construction through the nested Builder. Builder setters for
 * required values reject empty input at once, and build() checks again that each required value
 * was set and that the login mode is one of three known values. Several getters pass the stored
 * value through CpsInjector, chiefly when it is enabled, so callers see the CPS-adjusted id,
 * channel or login config. ad_data is the one field changed later, by updateAd_data.
 */
package com.ss.union.gamecommon;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.account.platform.onekey.c;
import com.bytedance.sdk.account.platform.onekey.e;
import com.ss.union.cps.CpsInjector;
import com.ss.union.gamecommon.model.PrivacyTime;
import com.ss.union.gamecommon.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LGConfig {
    /**
     * Stored as given; read it through getAp_channel, which may substitute a CPS channel.
     */
    private final String ap_channel;

    /**
     * Required and non-empty once built; getAppID may return a normalized form instead.
     */
    private final String appID;
    //登录模式
    private int login_mode;


    //登录失败时是否弹出提示
    private boolean showToast;
    //是否展示默认logo
    private boolean showDefaultLogo;

    public boolean isAsyncInit() {
        return mIsAsyncInit;
    }

    private boolean mIsAsyncInit = false;

    /**
     * The only values build() accepts for login mode; the Builder's int default of 0 matches none
     * of them, so loginMode must be called before build.
     */
    public interface LoginMode {
        int NO_USE_LOGIN = -1;//不使用sdk登录系统
        int LOGIN_SILENT = 1;//使用sdk的静默登录
        int LOGIN_NORMAL = 2;//使用sdk的普通登录
    }


    //以下为 AppLog 配置参数
    private String ap_abTest_version;//灰度版本
    private boolean ap_enablePlay;

    //以下为广告配置参数
    private final String ad_appName;

    private final String ad_appCompanyName;

    /**
     * Both privacy times are flattened to year-month-day strings in the constructor, or the empty
     * string when absent.
     */
    private final String ad_privacyUpdateTime;

    private final String ad_privacyValidTime;

    private final String ad_companyRegisterAddress;
    //是否付费
    private boolean ad_paid;

    //用户年龄
    private int ad_age;

    //搜索关键词
    private String ad_keywords;

    //json数组数据，每个json对象含有name和value
    private String ad_data;

    //标题栏主题，默认0
    private int ad_titleBarTheme;

    //是否允许sdk弹出通知，默认true
    private boolean ad_allowShowNotify;

    //是否在锁屏场景需要弹出广告落地页，默认false
    private boolean ad_allowShowPageWhenScreenLock;

    //是否debug模式，默认false
    private boolean ad_isDebug;

    //设置下载类广告可直接下载的网络状态
    private int[] ad_directDownloadNetworkType;

    //是否使用TextureView，默认false
    private boolean ad_isUseTextureView;

    //Android 独立进程中是否使用SDK，默认false
    private boolean ad_isSupportMultiProcess;

    //一键登录的配置
    private e onekeyLoginConfig;
    //悬浮球的展示 默认关闭
    private boolean mEnableFloatBall;

    /**
     * Builder.oneKeyLogin stores this object and also derives onekeyLoginConfig from its
     * credential fields, so the two describe the same setup.
     */
    private LGOneKeyLoginConfig lgOneKeyLoginConfig;

    private boolean requestNickSystem;

    /**
     * Copies each Builder value; each PrivacyTime is joined with hyphens and no zero padding, so a
     * month of 3 becomes "3", not "03". The network-type array is assigned by reference, not
     * copied.
     */
    private LGConfig(Builder builder) {
        this.ap_channel = builder.mChannel;
        this.ad_appName = builder.mAppName;
        this.ad_appCompanyName = builder.mAppCompanyName;
        if (builder.mAppPrivacyUpdateTime != null) {
            this.ad_privacyUpdateTime = builder.mAppPrivacyUpdateTime.getYear() + "-" + builder.mAppPrivacyUpdateTime.getMonth() + "-" + builder.mAppPrivacyUpdateTime.getDay();
        } else {
            this.ad_privacyUpdateTime = "";
        }
        if (builder.mAppPrivacyValidTime != null) {
            this.ad_privacyValidTime = builder.mAppPrivacyValidTime.getYear() + "-" + builder.mAppPrivacyValidTime.getMonth() + "-" + builder.mAppPrivacyValidTime.getDay();
        } else {
            this.ad_privacyValidTime = "";
        }
        this.ad_companyRegisterAddress = builder.mAppCompanyRegisterAddress;
        this.ad_paid = builder.mIsPaid;
        this.ad_age = builder.mAge;
        this.ad_keywords = builder.mKeywords;
        this.ad_data = builder.mData;
        this.ad_titleBarTheme = builder.mTitleBarTheme;
        this.ad_allowShowNotify = builder.mAllowShowNotify;
        this.ad_allowShowPageWhenScreenLock = builder.mAllowShowPageWhenScreenLock;
        this.ad_isDebug = builder.mIsDebug;
        this.ad_directDownloadNetworkType = builder.mDirectDownloadNetworkType;
        this.ad_isUseTextureView = builder.mIsUseTextureView;
        this.ad_isSupportMultiProcess = builder.mIsSupportMultiProcess;
        this.ap_abTest_version = builder.abTestVersion;
        this.ap_enablePlay = builder.mEnablePlay;
        this.appID = builder.appID;
        this.login_mode = builder.login_mode;
        this.showToast = builder.showToast;
        this.onekeyLoginConfig = builder.mOneKeyLoginConfig;
        this.lgOneKeyLoginConfig = builder.lgOneKeyLoginConfig;
        this.mIsAsyncInit = builder.mIsAsyncInit;
        this.mEnableFloatBall = builder.mEnableFloatBall;
        this.showDefaultLogo = builder.showDefaultLogo;
        this.requestNickSystem = builder.requestNickSystem;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public int getLogin_mode() {
        return login_mode;
    }

    /**
     * With CPS enabled the stored id goes through getNormalizedId, so the result can differ from
     * what was passed to Builder.appID.
     */
    public String getAppID() {
        if (CpsInjector.getInstance().isEnable()) {
            return CpsInjector.getInstance().getNormalizedId(appID);
        }
        return appID;
    }

    public boolean isAp_enablePlay() {
        return ap_enablePlay;
    }

    public String getAp_abTest_version() {
        return ap_abTest_version;
    }

    public String getAp_channel() {
        // The injector rewrites the channel in two cases, full CPS enabled or a simple CPS
        // channel; otherwise the configured channel is returned.
        if (CpsInjector.getInstance().isEnable() || CpsInjector.getInstance().isSimpleCpsChannel()) {
            return CpsInjector.getInstance().getAppLogChannel(this.ap_channel);
        }
        return ap_channel;
    }

    public String getAd_appName() {
        return ad_appName;
    }

    public String getAd_appCompanyName() {
        return ad_appCompanyName;
    }

    public String getAd_privacyUpdateTime() {
        return ad_privacyUpdateTime;
    }

    public String getAd_privacyValidTime() {
        return ad_privacyValidTime;
    }

    public String getAd_companyRegisterAddress() {
        return ad_companyRegisterAddress;
    }

    public boolean isAd_paid() {
        return ad_paid;
    }

    public int getAd_age() {
        return ad_age;
    }

    public String getAd_keywords() {
        return ad_keywords;
    }

    public String getAd_data() {
        return ad_data;
    }

    public int getAd_titleBarTheme() {
        return ad_titleBarTheme;
    }

    public boolean isAd_allowShowNotify() {
        return ad_allowShowNotify;
    }

    public boolean isAd_isDebug() {
        return ad_isDebug;
    }

    public boolean isAd_allowShowPageWhenScreenLock() {
        return ad_allowShowPageWhenScreenLock;
    }

    /**
     * Returns the stored array itself, the same one passed to Builder.directDownloadNetworkType,
     * or null if that setter was never called.
     */
    public int[] getAd_directDownloadNetworkType() {
        return ad_directDownloadNetworkType;
    }

    public boolean isAd_isUseTextureView() {
        return ad_isUseTextureView;
    }

    public boolean isAd_isSupportMultiProcess() {
        return ad_isSupportMultiProcess;
    }

    /**
     * With CPS enabled the injector's result is returned in place of the stored config; without
     * Builder.oneKeyLogin the stored value is null.
     */
    public e getOnekeyLoginConfig() {
        if (CpsInjector.getInstance().isEnable()) {
            return CpsInjector.getInstance().getOneKeyLoginConfig(onekeyLoginConfig);
        }
        return onekeyLoginConfig;
    }

    public LGOneKeyLoginConfig getLgOneKeyLoginConfig() {
        if (CpsInjector.getInstance().isEnable()) {
            return CpsInjector.getInstance().getLGOneKeyLoginConfig(lgOneKeyLoginConfig);
        }
        return lgOneKeyLoginConfig;
    }

    public boolean isEnableFloatBall() {
        return mEnableFloatBall;
    }

    public boolean isShowDefaultLogo() {
        return showDefaultLogo;
    }

    public boolean isRequestNickSystem() {
        return requestNickSystem;
    }

    /**
     * Writes the current AppLog device id into ad_data as an entry named game_adapter_did, adding
     * it once and overwriting its value on later calls; nothing changes while the device id is
     * empty. Example: with ad_data [{"name":"k","value":"1"}] and device id 42, the result is
     * [{"name":"k","value":"1"},{"name":"game_adapter_did","value":"42"}]; a later call with id 43
     * only changes 42 to 43.
     */
    public void updateAd_data() {
        String did = AppLog.getDid();
        if (StringUtil.isEmpty(did)) {
            return;
        }
        JSONArray jsonArray = null;
        // Missing or unparseable ad_data yields a fresh array, so unreadable earlier content is
        // dropped when the string is rewritten.
        if (!StringUtil.isEmpty(ad_data)) {
            try {
                jsonArray = new JSONArray(ad_data);
            } catch (Throwable ignored) {

            }
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        JSONObject adapterDidObj = null;
        // The loop resets adapterDidObj to null on each non-match, so it is non-null afterwards
        // only if a matching entry broke out early.
        for (int i = 0; i < jsonArray.length(); i++) {
            adapterDidObj = jsonArray.optJSONObject(i);
            if ("game_adapter_did".equals(adapterDidObj.optString("name"))) {
                break;
            } else {
                adapterDidObj = null;
            }
        }
        // No existing entry: append a new object, which the puts below fill just as they would a
        // found one.
        if (adapterDidObj == null) {
            adapterDidObj = new JSONObject();
            jsonArray.put(adapterDidObj);
        }
        try {
            adapterDidObj.put("name", "game_adapter_did");
            adapterDidObj.put("value", did);
        } catch (Throwable ignored) {
        }
        // Reserialize so getAd_data returns the updated array.
        ad_data = jsonArray.toString();
    }

    /**
     * Collects settings through chained setters, each returning the same Builder. Defaults:
     * showToast and enablePlay on, notifications allowed, title bar theme 0, the other flags off,
     * and login mode 0, which build() rejects.
     */
    public static final class Builder {
        //以下为 AppLog 配置参数
        private String abTestVersion;//灰度版本
        private String mChannel;// 渠道名称
        private boolean mEnablePlay = true;//默认开启
        private String appID;
        private boolean showToast = true;
        private int login_mode;
        //一键登录的配置
        private e mOneKeyLoginConfig;
        private LGOneKeyLoginConfig lgOneKeyLoginConfig;
        private boolean mIsAsyncInit = false;
        //悬浮球的展示 默认关闭
        private boolean mEnableFloatBall = false;
        private boolean showDefaultLogo;
        private boolean requestNickSystem = false;

        //以下为广告配置参数
        private String mAppName;//App名称
        private String mAppCompanyName;//公司名称
        private PrivacyTime mAppPrivacyUpdateTime;//隐私政策更新时间
        private PrivacyTime mAppPrivacyValidTime;//隐私政策生效时间
        private String mAppCompanyRegisterAddress;//公司注册地址
        private boolean mIsPaid = false;//是否付费;默认设置为false
        private int mAge;//用户年龄
        private String mKeywords;//搜索关键词；默认不设置
        private String mData;//json数据；默认不设置
        private int mTitleBarTheme = 0;//标题栏主题，默认0
        private boolean mAllowShowNotify = true;//是否允许sdk弹出通知，默认允许sdk弹出通知
        private boolean mIsDebug = false;//是否debug模式，默认不是
        private boolean mAllowShowPageWhenScreenLock = false;//是否在锁屏场景需要弹出广告落地页，默认false;
        private int[] mDirectDownloadNetworkType;//可直接下载的网络类型
        private boolean mIsUseTextureView = false;//是否使用TextureView，默认false
        private boolean mIsSupportMultiProcess = false;//Android 独立进程中是否使用SDK，默认false

        public Builder showFailToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder loginMode(int login_mode) {
            this.login_mode = login_mode;
            return this;
        }

        public Builder enablePlay(boolean enablePlay) {
            this.mEnablePlay = enablePlay;
            return this;
        }

        public Builder abTestVersion(String abTestVersion) {
            this.abTestVersion = abTestVersion;
            return this;
        }

        /**
         * The setters for required values (appID, mChannel, appName, appCompanyName, company
         * address) throw NullPointerException on null or empty input, before build() is reached.
         */
        public Builder appID(String appID) {
            if (StringUtil.isEmpty(appID)) {
                throw new NullPointerException("appID is null or is empty ");
            }
            this.appID = appID;
            return this;
        }

        public Builder mChannel(String channel) {
            if (StringUtil.isEmpty(channel)) {
                throw new NullPointerException("channel is null or is empty ");
            }
            this.mChannel = channel;
            return this;
        }


        public Builder appName(String appName) {
            if (StringUtil.isEmpty(appName)) {
                throw new NullPointerException("appName is null or is empty ");
            }
            this.mAppName = appName;
            return this;
        }


        public Builder appCompanyName(String appCompanyName) {
            if (StringUtil.isEmpty(appCompanyName)) {
                throw new NullPointerException("appCompanyName is null or is empty ");
            }
            this.mAppCompanyName = appCompanyName;
            return this;
        }

        /**
         * Both times are required together; passing either as null throws and leaves both previous
         * values unchanged.
         */
        public Builder appPrivacyTime(PrivacyTime appPrivacyUpdateTime, PrivacyTime appPrivacyValidTime) {
            if (appPrivacyUpdateTime == null || appPrivacyValidTime == null) {
                throw new NullPointerException("privacy time is null or is empty ");
            }
            this.mAppPrivacyUpdateTime = appPrivacyUpdateTime;
            this.mAppPrivacyValidTime = appPrivacyValidTime;
            return this;
        }

        public Builder appCompanyRegisterAddress(String appCompanyRegisterAddress) {
            if (StringUtil.isEmpty(appCompanyRegisterAddress)) {
                throw new NullPointerException("company register address is null or is empty ");
            }
            this.mAppCompanyRegisterAddress = appCompanyRegisterAddress;
            return this;
        }

        public Builder paid(boolean isPaid) {
            this.mIsPaid = isPaid;
            return this;
        }

        public Builder age(int age) {
            this.mAge = age;
            return this;
        }

        public Builder keywords(String keywords) {
            this.mKeywords = keywords;
            return this;
        }

        public Builder data(String data) {
            this.mData = data;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            this.mTitleBarTheme = titleBarTheme;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.mAllowShowNotify = allowShowNotify;
            return this;
        }

        public Builder debug(boolean debug) {
            this.mIsDebug = debug;
            return this;
        }

        public Builder enableFloatBall(boolean enableFloatBall) {
            this.mEnableFloatBall = enableFloatBall;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
            this.mAllowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
            return this;
        }

        /**
         * Stores the varargs array itself; calling with no arguments gives an empty array, not
         * null.
         */
        public Builder directDownloadNetworkType(int... networkType) {
            this.mDirectDownloadNetworkType = networkType;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.mIsUseTextureView = useTextureView;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.mIsSupportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder asyncInitAD(boolean asyncInitAD) {
            this.mIsAsyncInit = asyncInitAD;
            return this;
        }

        /**
         * Keeps the given config and builds the platform one-key login object from it: an event
         * callback that forwards each event it receives to AppLog.onEventV3, then three credential
         * pairs set through b, c and a in that order. A null argument fails with
         * NullPointerException on the first field read.
         */
        public Builder oneKeyLogin(LGOneKeyLoginConfig oneKeyLoginConfig) {
            this.lgOneKeyLoginConfig = oneKeyLoginConfig;
            this.mOneKeyLoginConfig = new e(new c() {
                @Override
                public void onEvent(String name, JSONObject params) {
                    AppLog.onEventV3(name, params);
                }
            }).b(oneKeyLoginConfig.mCMAppId, oneKeyLoginConfig.mCMAppKey)

                    .c(oneKeyLoginConfig.mCUAppKey,
                            oneKeyLoginConfig.mCUAppSecret)

                    .a(oneKeyLoginConfig.mCTAppKey,
                            oneKeyLoginConfig.mCTAppSecret);
            return this;
        }

        public Builder showDefaultLogo(boolean showDefaultLogo) {
            this.showDefaultLogo = showDefaultLogo;
            return this;
        }

        public Builder requestNickSystem(boolean requestNickSystem) {
            this.requestNickSystem = requestNickSystem;
            return this;
        }

        /**
         * Checks each required value again because calling the setters is optional; a missing
         * privacy time throws NullPointerException while the other gaps throw
         * IllegalStateException.
         */
        public LGConfig build() {
            if (StringUtil.isEmpty(appID)) {
                throw new IllegalStateException("appID == null");
            }
            if (StringUtil.isEmpty(mChannel)) {
                throw new IllegalStateException("mChannel == null");
            }
            if (StringUtil.isEmpty(mAppName)) {
                throw new IllegalStateException("mAppName == null");
            }
            if (StringUtil.isEmpty(mAppCompanyName)) {
                throw new IllegalStateException("mAppCompanyName == null");
            }
            if (mAppPrivacyUpdateTime == null
                    || mAppPrivacyValidTime == null) {
                throw new NullPointerException("privacy time is null or is empty ");
            }
            if (StringUtil.isEmpty(mAppCompanyRegisterAddress)) {
                throw new IllegalStateException("mAppCompanyRegisterAddress == null");
            }

            // Accepts exactly -1, 1 or 2; the unset default 0, or any other number, throws here.
            if (this.login_mode != LoginMode.NO_USE_LOGIN
                    && this.login_mode != LoginMode.LOGIN_SILENT
                    && this.login_mode != LoginMode.LOGIN_NORMAL) {
                throw new IllegalStateException("login_mode must be set to LoginMode.LOGIN_NORMAL or LoginMode.NO_USE_LOGIN or LoginMode.LOGIN_NORMAL");
            }

            return new LGConfig(this);
        }
    }
}
