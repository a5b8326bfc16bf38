/*
 * Brings up a game SDK in three stages: the constructor reads the LGConfig and a per-app id JSON
 * asset into fields, initSdk builds the AccountManager singleton and fills the shared registries,
 * and initThirdPartySdk starts the login, ad, OAID, stats and APM libraries with the ids resolved
 * earlier. The same object is also the lifecycle listener, the account listener and SignUtil's
 * parameter provider, so onIdLoad runs the steps that need a device id and appendCommonParams adds
 * its ids to outgoing requests. loadConfig fills the id fields before any other method runs.
 * initOaid and attachContext read AccountManager.getInstance(), which initSdk sets. The
 * ttAdInitialized flag decides whether later personal-ads updates are applied.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.account.d_2;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.ss.union.cps.CpsInjector;
import com.ss.union.game.sdk.GameSdkConfig;
import com.ss.union.gamecommon.AppConstant;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.app.AppLifecycle;
import com.ss.union.gamecommon.app.AppLifecycle.AppLifecycleListener;
import com.ss.union.gamecommon.network.AppIdBinder;
import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.network.RequestParam;
import com.ss.union.gamecommon.platform.AdPlatformInitializer;
import com.ss.union.gamecommon.util.AssetUtil;
import com.ss.union.gamecommon.util.DeviceUtil;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.NetworkUtil;
import com.ss.union.gamecommon.util.SignUtil;
import com.ss.union.gamecommon.util.StringUtil;
import com.ss.union.login.sdk.report.LoginSdkReporter;
import com.ss.union.sdk.ad.AdConfigRegistry;
import com.ss.union.sdk.article.base.config.ArticleConfig;
import com.ss.union.sdk.base.BaseSdk;
import com.ss.union.sdk.common.CommonSdkCallback;
import com.ss.union.sdk.common.registry.CommonSdkRegistry;
import com.ss.union.sdk.debug.DebugHelper;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes.DetectionStage;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes.ResultState;
import com.ss.union.sdk.debug.automatic_detection.provider.ResultTrackerProvider;
import com.ss.union.sdk.realname.RealNameVerifier;
import com.ss.union.vapp.VAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractSdk implements AppLifecycleListener, AccountManager.SdkListener, CommonSdkCallback {

  /**
   * Application context held for the object's whole life, so no Activity passed to the constructor
   * is retained.
   */
  private final Context appContext;
  private boolean debug;
  private String apChannel;
  /**
   * Resolved in loadConfig: a stored "appID" preference wins over the config value, and
   * CpsInjector may then normalise it; the result selects which id JSON asset is read and is later
   * bound in onIdLoad.
   */
  private String appId;
  private String apAppId;
  /**
   * Like the other platform ids below, this comes from the asset JSON through optString, so a
   * missing key gives "" and a failed parse leaves it null.
   */
  private String ttAppId;

  private String douyinPlatformAppId;
  private String localAppId;
  private String adAppId;
  private String dyAppId;

  /**
   * Taken from the config and passed to createAccountManager in initSdk.
   */
  private int loginMode;
  private LGConfig config;
  private boolean showToast;
  private String versionName;
  /**
   * Stays -1 until loadPackageInfo runs, and is set back to -1 when the package lookup fails.
   */
  private int versionCode = -1;
  /**
   * Set only through setDid, so getDid returns null until something calls it; it is not read from
   * AppLog.
   */
  private String did;
  /**
   * True only after TTAdSdk.init returns without throwing; updatePersonalAdsType ignores calls
   * while it is false.
   */
  private boolean ttAdInitialized = false;
  /**
   * The "game_applog_stats" file holds the "appID" override read in loadConfig and the
   * "local_appID" written there.
   */
  protected final SharedPreferences prefs;

  /**
   * Starts empty, is seeded from AccountManager's cached value in initOaid, then may be replaced
   * by the MDID callback; the ad SDK's custom controller reads it on demand.
   */
  private String oaid = "";

  /**
   * Copied from the config in the constructor; a null value makes initOneKeyLogin skip both login
   * setup steps.
   */
  private com.bytedance.sdk.account.platform.onekey.e oneKeyLoginConfig;

  /**
   * loadConfig must run before anything reads the app ids; BaseSdk is initialised only after
   * it, so loadConfig cannot rely on BaseSdk.
   */
  protected AbstractSdk(Context context, LGConfig config) {
    this.appContext = context.getApplicationContext();
    // Opened before loadConfig runs, because loadConfig reads the "appID" override from it.
    this.prefs = appContext.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
    this.oneKeyLoginConfig = config.getOnekeyLoginConfig();
    DebugLog.init();
    loadConfig(config);
    BaseSdk.init(context);
  }

  public String getDyAppId() {
    return dyAppId;
  }

  public String getApChannel() {
    return apChannel;
  }

  private String getTtAppId() {
    return ttAppId;
  }

  public String getDouyinPlatformAppId() {
    return douyinPlatformAppId;
  }

  public String getAdAppId() {
    return adAppId;
  }

  public boolean isDebug() {
    return debug;
  }

  /**
   * Any exception, such as an unreadable asset or malformed JSON, is only printed, so fields set
   * before the failure keep their values and the later ids stay null.
   */
  private void loadConfig(LGConfig config) {
    try {
      loginMode = config.getLogin_mode();
      this.config = config;
      showToast = config.isShowToast();
      apChannel = config.getAp_channel();
      debug = config.isAd_isDebug();
      if (debug) {
        //arouse LogUtil debug in Debug mode
        LogUtil.setLogLevel(Log.VERBOSE);
      }
      // Only an empty or missing stored value falls back to the id from the config.
      appId = prefs.getString("appID", "");
      if (StringUtil.isEmpty(appId)) {
        appId = config.getAppID();
      }
      if (CpsInjector.getInstance().isEnable()) {
        // The normalised id is used both for the asset lookup below and for everything that reads
        // appId afterwards.
        appId = CpsInjector.getInstance().getNormalizedId(appId);
      }
      // Every platform-specific id comes from this one JSON object, chosen by the resolved appId.
      String json = AssetUtil.loadAppIdJson(appId);
      DebugLog.log("LightGameLog", "local appid json：" + json);
      JSONObject jsonObject = new JSONObject(json);
      dyAppId = jsonObject.optString("dy_appID");
      adAppId = jsonObject.optString("ad_appID");
      apAppId = jsonObject.optString("ap_appID");
      ttAppId = jsonObject.optString("tt_appID");
      douyinPlatformAppId = jsonObject.optString("douyin_platform_app_id");
      localAppId = jsonObject.optString("appID");

      // Written only when non-empty, so an asset without "appID" leaves an earlier stored value in
      // place.
      if (!TextUtils.isEmpty(localAppId)) {
        prefs.edit().putString("local_appID", localAppId).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public SharedPreferences getPrefs() {
    return prefs;
  }

  /**
   * The TikTok step is guarded on its own and reports PASS or FAIL to the result tracker without
   * stopping the rest. In the second block an exception skips every later step, though the ad,
   * one-key-login and OAID steps catch their own errors.
   */
  public void initThirdPartySdk(LGConfig config) {
    DebugLog.onThirdPartyInitStart();
    try {
      TikTokOpenApiFactory.init(new TikTokOpenConfig(dyAppId));
      AutomaticDetection.getResultTracker().report(DetectionStage.INIT, "初始化抖音SDK", ResultState.PASS);
    } catch (Exception e) {
      Log.e("AdsSdk", "TikTok init error : " + Log.getStackTraceString(e));
      AutomaticDetection.getResultTracker().report(DetectionStage.INIT, "初始化抖音SDK", ResultState.FAIL);
    }
    try {
      AdPlatformInitializer.init(appContext, apAppId, config.getAp_channel(), config.isAp_enablePlay());
      initTtAdSdk(config);
      // Passes whatever device id AppLog holds at this moment as the publisher did.
      initUnifyAdSdk(config, AppLog.getDid());
      initAccountCallbacks();
      initOneKeyLogin();
      initStatsSdk();
      initApmInsight(config.getAp_channel());
      DebugLog.onThirdPartyInitDone();
    } catch (Exception e) {
      DebugLog.log("LightGameLog", "AdsSdk: init " + Log.getStackTraceString(e));
    }
    // Logged at error level whether or not any step failed.
    Log.e("AdsSdk", "initThirdPartSDK: done !");
  }

  /**
   * Registers an anonymous implementation that supplies the device id, the game context and an
   * HTTP adapter. The adapter signs GET URLs with SignUtil before sending them. POST requests go
   * out unsigned, with each map entry turned into one RequestParam.
   */
  private void initAccountCallbacks() {
    com.ss.android.b.c.a(new com.ss.android.a_2() {
      @Override
      public String a() {
        return DeviceUtil.getDeviceId();
      }

      @Override
      public Context b() {
        return GameSdkConfig.getInstance().getContext();
      }

      @Override
      public d_2 c() {
        return new d_2() {
          @Override
          public String a(int type, String url) throws Exception {
            String newUrl = SignUtil.signUrl(url, true, false);
            return HttpRequester.getInstance().get(newUrl, null);
          }

          @Override
          public String a(int type, String url, Map<String, String> map) throws Exception {
            List<RequestParam> list = new ArrayList<>();
            // A null or empty map yields an empty parameter list instead of an exception.
            if (map != null && !map.isEmpty()) {
              for (Map.Entry<String, String> e : map.entrySet()) {
                list.add(new RequestParam(e.getKey(), e.getValue()));
              }
            }
            return HttpRequester.getInstance().post(url, list);
          }

          @Override
          public int a(Context context, Throwable throwable) {
            return 0;
          }
        };
      }

      @Override
      public boolean d() {
        return true;
      }

      @Override
      public boolean e() {
        return false;
      }

      @Override
      public com.bytedance.sdk.account.c_2 f() {
        return null;
      }
    });
  }

  /**
   * Runs two setup steps: the vendor configuration built from oneKeyLoginConfig, then the local
   * JSON from OneKeyLoginConfigs applied to the account instance, which is skipped when that
   * instance is null.
   */
  private void initOneKeyLogin() {
    if (oneKeyLoginConfig == null) {
      DebugLog.log("LightGameLog", "一键登录参数配置为null，跳过initOneKeyLoginConfig");
    } else {
      try {
        //SDK一键登录厂商配置初始化
        com.bytedance.sdk.account.platform.b.c.a(
            BaseSdk.getContext(),
            new com.bytedance.sdk.account.platform.onekey.g[]{
                new com.bytedance.sdk.account.platform.onekey.g(oneKeyLoginConfig)});

        //走Passport-初始化一键登录本地配置
        com.bytedance.sdk.account.platform.a.a_2 accountSdk = com.bytedance.sdk.account.d.d.c(appContext);
        if (accountSdk != null) {
          try {
            // Nested try, so a bad CONFIG_JSON is only printed and does not reach the outer
            // handler's log.
            JSONObject jsonObject = new JSONObject(OneKeyLoginConfigs.CONFIG_JSON);
            accountSdk.a(jsonObject);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

      } catch (Exception e) {
        DebugLog.log("LightGameLog", "initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
      }

    }
  }

  /**
   * Runs only in debug mode. Called from onIdLoad, it builds five step records under "init" and
   * sends them as one batch in a fixed order: aweme, pangolin, deep conversion, parameter,
   * permission.
   */
  private void reportInitParams() {
    if (debug) {// debug模式下埋初始化参数上报
      try {
        // Capacity 2 matches the two entries put below.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("app_name", config.getAd_appName());
        map.put("channel", config.getAp_channel());

        JSONObject parameter = LoginSdkReporter.buildStep("init",
            "parameter", map);//初始化参数：应用名、渠道

        JSONObject aweme_sdk = LoginSdkReporter.buildStep("init",
            "aweme_sdk", null);//抖音SDK

        JSONObject pangolin_sdk = LoginSdkReporter.buildStep("init",
            "pangolin_sdk", null);//穿山甲SDK

        JSONObject deep_conversion_sdk = LoginSdkReporter.buildStep("init",
            "deep_conversion_sdk", null);//深度转化SDK

        JSONObject permission = LoginSdkReporter.buildStep("init",
            "permission", null);//权限

        JSONArray report_content = new JSONArray();
        report_content.put(aweme_sdk);
        report_content.put(pangolin_sdk);
        report_content.put(deep_conversion_sdk);
        report_content.put(parameter);
        report_content.put(permission);

        LoginSdkReporter.report(report_content);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Seeds oaid from AccountManager's cache so a value exists before the callback fires. The
   * callback may run later on a worker thread, overwrite the field and write the new value back to
   * AccountManager. Return codes are only logged and change no state.
   */
  private void initOaid() {
    oaid = AccountManager.getInstance().getOaid();
    // Captured by the callback to log how long the lookup took.
    final long startTime = System.currentTimeMillis();
    int result = MdidSdkHelper.InitSdk(BaseSdk.getContext(), true, new IIdentifierListener() {
      @Override
      public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier keeps the cached oaid unchanged.
        if (idSupplier == null) {
          return;
        }
        try {
          oaid = idSupplier.getOAID();
          DebugLog.log("LightGameLog", "MdidSdkHelper::getOAIDSuc: " + oaid + ",cost:" + (System.currentTimeMillis() - startTime));
          AccountManager.getInstance().setOaid(oaid);
        } catch (Throwable e) {
          DebugLog.log("LightGameLog", "MdidSdkHelper::getOAID::fail," + e.getMessage());
        }
      }
    });
    //返回值=1008612, 说明不支持的设备
    if (result == 1008612) {
      DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，不支持的设备");
    }

    //返回值=1008613, 加载配置文件出错
    if (result == 1008613) {
      DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，加载配置文件出错");
    }

    //返回值=1008611, 不支持的设备厂商
    if (result == 1008611) {
      DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，不支持的设备厂商");
    }

    //返回值=1008614, 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
    if (result == 1008614) {
      DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
    }

    //返回值=1008615, 反射调用出错
    if (result == 1008615) {
      DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，反射调用出错");
    }
  }


  /**
   * OAID setup runs first and any Throwable from it is caught, so it never blocks ad
   * initialisation.
   */
  private void initTtAdSdk(LGConfig config) {
    try {
      initOaid();
    } catch (Throwable t) {
      DebugLog.log("LightGameLog", "initTTAdSDK  initOaid," + t.getMessage());
      t.printStackTrace();
    }
    try {
      TTAdConfig.Builder builder = new TTAdConfig.Builder();
      //应用id
      builder.appId(adAppId)
          //应用名
          .appName(config.getAd_appName())
          //是否付费
          .paid(config.isAd_paid())
          //设置是否支持多进程
          .supportMultiProcess(config.isAd_isSupportMultiProcess())
          //设置是否使用TextureView渲染
          .useTextureView(config.isAd_isUseTextureView())
          //设置是否展示debug信息
          .debug(config.isAd_isDebug())
          //设置落地页是否允许锁屏时展示
          .allowShowPageWhenScreenLock(config.isAd_allowShowPageWhenScreenLock())
          //设置是否允许通知栏下载提示
          .allowShowNotify(config.isAd_allowShowNotify())
          .asyncInit(config.isAsyncInit())
          .titleBarTheme(config.getAd_titleBarTheme());
      // Optional data and keywords are set only when non-empty; otherwise the builder defaults
      // stay.
      if (!StringUtil.isEmpty(config.getAd_data())) {
        builder.data(config.getAd_data());
      }
      if (!StringUtil.isEmpty(config.getAd_keywords())) {
        builder.keywords(config.getAd_keywords());
      }
      // A null or empty array is skipped rather than passed to the builder.
      if (config.getAd_directDownloadNetworkType() != null && config.getAd_directDownloadNetworkType().length > 0) {
        // 设置允许直接下载的网络状态集合
        builder.directDownloadNetworkType(config.getAd_directDownloadNetworkType());
      }
      // getDevOaid reads the field on each call, so an OAID that arrives later from the MDID
      // callback is still returned.
      builder.customController(new TTCustomController() {
        @Override
        public String getDevOaid() {
          return oaid;
        }
      });
      TTAdConfig ttAdConfig = builder.build();

      AdConfigRegistry.getInstance(appContext).setConfig(ttAdConfig);

      TTAdSdk.init(appContext, ttAdConfig);
      DebugLog.onTtAdInitDone();
      // Set only after init returns; the catch below resets it, so a failed init keeps
      // personal-ads updates disabled.
      ttAdInitialized = true;
      AutomaticDetection.getResultTracker().report(DetectionStage.INIT, "初始化穿山甲SDK", ResultState.PASS);
    } catch (Exception e) {
      ttAdInitialized = false;
      DebugLog.log("LightGameLog", "initTTAdSDK() exception:" + Log.getStackTraceString(e));
    }
  }


  /**
   * Mirrors the same LGConfig settings into the msdk TTAdConfig. Unlike initTtAdSdk, data is
   * passed even when empty, and a failure is only logged, with no flag recorded.
   */
  private void initUnifyAdSdk(LGConfig config, String publishDid) {
    try {
      com.bytedance.msdk.api.TTAdConfig.Builder unifyADBuilder = new com.bytedance.msdk.api.TTAdConfig.Builder()
          //应用id
          .appId(adAppId)
          //application名
          .appName(config.getAd_appName())
          //did
          .setPublisherDid(publishDid)
          //额外数据
          .data(config.getAd_data())
          //是否付费
          .isPanglePaid(config.isAd_paid())
          //设置是否开启debug
          .openDebugLog(config.isAd_isDebug())
          //设置是否允许通知栏下载提示
          .allowPangleShowNotify(config.isAd_allowShowNotify())
          //设置落地页是否允许锁屏时展示
          .allowPangleShowPageWhenScreenLock(config.isAd_allowShowPageWhenScreenLock())
          //是否使用TextureView渲染
          .usePangleTextureView(config.isAd_isUseTextureView())
          //设置穿山甲落地页titleBar主题
          .setPangleTitleBarTheme(config.getAd_titleBarTheme());

      if (config.getAd_directDownloadNetworkType() != null && config.getAd_directDownloadNetworkType().length > 0) {
        // 设置允许直接下载的网络状态集合
        unifyADBuilder.setPangleDirectDownloadNetworkType(config.getAd_directDownloadNetworkType());
      }
      com.bytedance.msdk.api.TTAdConfig unifyADConfig = unifyADBuilder.build();

      TTAdsSdk.initialize(appContext, unifyADConfig);
      DebugLog.onUnifyAdInitDone();

    } catch (Exception e) {
      DebugLog.log("LightGameLog", "initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
    }
  }

  /**
   * 更新个性化广告是否展示状态，总入口
   *
   * @param value：个性化广告是否展示之类的值
   */
  public void updatePersonalAdsType(boolean value) {
    if (!ttAdInitialized) {//adsdk未初始化完成，无效调用
      DebugLog.logDebug("AdsSdk", "Please init sdk...");
      return;
    }
    // The value is merged into a copy of the config's ad-data JSON and pushed to TTAdsSdk; the
    // config itself is not changed.
    new PersonalAdsConfigHelper().updatePersonalAdsType(appContext, config, value);
  }

  private void initStatsSdk() {
    StatsInitializer.init(appContext, config, apAppId);
  }

  /**
   * Apm Insight init
   */
  private void initApmInsight(String apChannel) {
    ApmInsightHelper.init(appContext, apAppId, apChannel);
  }

  /**
   * Package info is read first, so version fields are set even when NetworkUtil.shouldSkipInit
   * stops the rest. The AccountManager singleton is created and configured before initCommonSdk
   * registers it and before attachContext uses it.
   */
  public void initSdk(Context context, LGConfig config) {
    loadPackageInfo(context);
    if (NetworkUtil.shouldSkipInit(context)) {
      return;
    }
    // Goes through createAccountManager so a subclass can supply its own manager.
    AccountManager.setInstance(createAccountManager(loginMode));
    AccountManager.getInstance().setListener(this);
    AccountManager.getInstance().setShowToast(showToast);
    AccountManager.getInstance().setShowDefaultLogo(config.isShowDefaultLogo());
    initCommonSdk();
    ArticleConfig.init(context.getApplicationContext());
    // Makes appendCommonParams the source of common request parameters for signing.
    SignUtil.setParamProvider(this);
    // Disables HTTP keep-alive only below API level 8 (FROYO).
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
      System.setProperty("http.keepAlive", "false");
    }
    if (config.isEnableFloatBall()) {
      VAppManager.enableFloatBall();
    }
    attachContext(context);
    initVDevice(context);
    DebugHelper.init();

  }

  /**
   * Catches Throwable, so a device-info failure never stops DebugHelper.init in initSdk.
   */
  private void initVDevice(Context context) {
    try {
      VAppManager.initDeviceInfo(context);
    } catch (Throwable throwable) {
      DebugLog.log("LightGameLog", "initVDeviceInfo() Exception" + Log.getStackTraceString(throwable));
    }
  }


  /**
   * Runs once a device id is available. updateAd_data runs before updatePangleConfig, so the data
   * pushed to TTAdsSdk is the refreshed one. The did argument is only logged, while stats take did
   * and iid from AppLog. No step is guarded here, so an exception skips every step after it.
   */
  @Override
  public void onIdLoad(String did) {
    DebugLog.logDebug("AdsSdk", "onIdLoad: did ==" + did);

    // 手动更新一次广告数据
    config.updateAd_data();

    // 更新个性化广告展示
    new PersonalAdsConfigHelper().updatePangleConfig(appContext, config);

    RealNameVerifier.getInstance().onDeviceIdLoaded();

    //上报初始化参数
    reportInitParams();


    AppIdBinder.bind(appId);

    StatsInitializer.onIdsReady(appContext, config, apAppId, AppLog.getDid(), AppLog.getIid());

    ResultTrackerProvider.getInstance().startUpload();
  }

  /**
   * Publishes the ids resolved by loadConfig. It must run after AccountManager.setInstance,
   * because it stores AccountManager.getInstance(). The PASS report is sent unconditionally.
   */
  private void initCommonSdk() {
    CommonSdkRegistry.setLocalAppId(localAppId);
    CommonSdkRegistry.setAppId(appId);
    CommonSdkRegistry.setChannel(apChannel);
    AppLifecycle.register(this);
    CommonSdkRegistry.setAccountManager(AccountManager.getInstance());
    AutomaticDetection.getResultTracker().report(DetectionStage.INIT, "初始化深度转化SDK", ResultState.PASS);
  }

  private void loadPackageInfo(Context context) {
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // If no info is returned, versionName stays null and versionCode keeps its earlier value.
      if (null != pInfo) {
        versionName = pInfo.versionName;
        versionCode = pInfo.versionCode;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // On lookup failure both the name and the code become the unknown marker -1.
      versionName = "-1";
      versionCode = -1;
    }
  }

  /**
   * Called once per initSdk with the login mode from the config; a subclass can override it to
   * return a different manager.
   */
  protected AccountManager createAccountManager(int loginMode) {
    return new AccountManager(this, loginMode);
  }

  public LGConfig getConfig() {
    return config;
  }

  @Override
  public void attachContext(Context context) {
    AccountManager.getInstance().attachContext(context);
  }

  @Override
  public Context getContext() {
    return appContext;
  }

  @Override
  public String getName() {
    return "AbsSdk";
  }

  @Override
  public String getVersionName() {
    return versionName;
  }

  @Override
  public int getVersionCode() {
    return versionCode;
  }

  @Override
  public String getDid() {
    return did;
  }

  public void setDid(String did) {
    this.did = did;
  }

  public String getTtId() {
    return getTtAppId();
  }

  public String getLocalAppId() {
    return localAppId;
  }

  /**
   * Appends to the caller's list, and isAdd is not read. Each id is added only when non-empty, and
   * sdk_version only when positive; the version name and type are always added. Example: dyAppId
   * "" and ttAppId set gives client_key, then sdk_version when above 0, sdk_version_name, sdk_type
   * and package.
   */
  @Override
  public void appendCommonParams(List<RequestParam> list, boolean isAdd) {
    String dyAppId = getDyAppId();
    if (!StringUtil.isEmpty(dyAppId)) {
      list.add(new RequestParam("client_key_douyin", dyAppId));
    }
    String ttAppId = getTtAppId();
    if (!StringUtil.isEmpty(ttAppId)) {
      list.add(new RequestParam("client_key", ttAppId));
    }

    int sdkVersion = getSdkVersion();
    if (sdkVersion > 0) {
      list.add(new RequestParam("sdk_version", String.valueOf(sdkVersion)));
    }
    list.add(new RequestParam("sdk_version_name", AppConstant.LG_SDK_VERSION_NAME));
    list.add(new RequestParam("sdk_type", AppConstant.LG_SDK_TYPE_U_SDK));

    // Any Throwable while reading the package name is swallowed, so the request keeps the
    // parameters already added.
    try {
      Context context = getContext();
      if (context != null) {
        list.add(new RequestParam("package", context.getPackageName()));

      }
    } catch (Throwable t) {

    }
  }

  public String getApAppId() {
    return apAppId;
  }

  /**
   * appendCommonParams leaves out sdk_version when this returns 0 or less.
   */
  public int getSdkVersion() {
    return AppConstant.LG_SDK_VERSION_CODE;
  }
}
