/*
 * Keeps two class-wide g_2 handles, both built once in init: the primary one with the host app id
 * and version, and the secondary one with SDK identity and a host_appid tag. Custom params put
 * before init are held in CUSTOM_PARAM and copied to both handles during init; later puts go
 * straight to both. reportCustomCrash sends every non-empty report to the primary handle, and to
 * the secondary handle only when the text mentions "com.ss.union".
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.text.TextUtils;

import com.apm.insight.g_2;
import com.ss.union.gamecommon.AppConstant;
import com.ss.union.sdk.article.base.config.ArticleConfig;
import com.ss.union.sdk.base.config.BaseSdkConfig;

import java.util.HashMap;
import java.util.Map;

public class ApmInsightHelper {
  private static boolean INITIALIZED = false;

  private static Map<String, String> CUSTOM_PARAM = new HashMap<>();

  private static g_2 PRIMARY_LOGGER;

  private static g_2 SECONDARY_LOGGER;

  public static void init(Context context, String appid, String channel) {
    synchronized (ApmInsightHelper.class) {
      // A repeat call returns early only when both handles exist; if either is null, both are
      // rebuilt.
      if (INITIALIZED && (PRIMARY_LOGGER != null && SECONDARY_LOGGER != null)) {
        // inited
        return;
      }
      INITIALIZED = true;
      // 获取上游-定制单例
      PRIMARY_LOGGER = g_2.a(context.getApplicationContext(), appid, ArticleConfig.getVersionCode(), ArticleConfig.getVersionName());

      // 获取下游-隔离
      SECONDARY_LOGGER = g_2.a(context.getApplicationContext(), "YOUR_APM_APP_ID", AppConstant.LG_SDK_VERSION_CODE, AppConstant.LG_SDK_VERSION_NAME, "com.ss.union")
          .a("host_appid", appid);

      // In vapp mode the real channel is kept as GameRealChannel and the channel becomes "vapp";
      // for example, "abc" is stored as GameRealChannel=abc while both channels are set to "vapp".
      if (BaseSdkConfig.isVApp()) {
        // vapp 下，设置上游-vapp
        PRIMARY_LOGGER.a("GameEnv", "vapp");
        PRIMARY_LOGGER.a("GameRealChannel", channel);
        SECONDARY_LOGGER.a("GameEnv", "vapp");
        SECONDARY_LOGGER.a("GameRealChannel", channel);
        channel = "vapp";
      }
      // 设置上游-渠道
      PRIMARY_LOGGER.a().a(channel);
      // 设置下游-渠道
      SECONDARY_LOGGER.a().a(channel);

      // 增加暂存的自定义信息
      if (CUSTOM_PARAM != null && CUSTOM_PARAM.size() > 0) {
        // Entries are not removed from CUSTOM_PARAM, so a rebuild in a later init applies them
        // again.
        for (Map.Entry<String, String> entry : CUSTOM_PARAM.entrySet()) {
          PRIMARY_LOGGER.a(entry.getKey(), entry.getValue());
          SECONDARY_LOGGER.a(entry.getKey(), entry.getValue());
        }
      }
    }
  }

  /**
   * 记录上游异常
   */
  private static void logToPrimary(String crashType, String title, Throwable t) {
    if (PRIMARY_LOGGER != null) {
      PRIMARY_LOGGER.a(crashType, title, t);
    }
  }

  /**
   * 记录下游异常
   */
  private static void logToSecondary(String crashType, String title, Throwable t) {
    if (SECONDARY_LOGGER != null) {
      SECONDARY_LOGGER.a(crashType, title, t);
    }
  }


  /**
   * Synchronised on the class, the same lock as init, so a report never sees half-built handles.
   */
  public static synchronized void reportCustomCrash(String tag, String exContent) {
    if (!TextUtils.isEmpty(exContent)) {
      logToPrimary("customCrash", tag, new RuntimeException(exContent)); //上游不过滤
      if (exContent.contains("com.ss.union")) {
        logToSecondary("customCrash", tag, new RuntimeException(exContent));  //下游只记录sdk相关的
      }
    }
  }

  public static synchronized void putCustomParam(String key, String value) {
    // Values are buffered whenever either handle is still null, not only before the first init.
    if (!INITIALIZED || (PRIMARY_LOGGER == null || SECONDARY_LOGGER == null)) {
      // 未初始化，暂存record
      CUSTOM_PARAM.put(key, value);
    } else {
      // 记录到  下游-隔离
      SECONDARY_LOGGER.a(key, value);
      // 记录到  上游-定制单例
      PRIMARY_LOGGER.a(key, value);
    }
  }
}
