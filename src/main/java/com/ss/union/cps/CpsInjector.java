/*
 * Process-wide singleton that decides, once on first access, how the app's channel parameters are
 * rewritten. Construction reads a JSON asset through readStream and parseJson. A simpleCps value
 * marks a simple channel that only swaps the applog channel; otherwise a CpsConfig is built and
 * replacement is enabled. Later calls read that shared state to swap applog channels, one-key
 * login credentials, self-defined third-party parameters and ad code ids. A failed load leaves
 * both flags false and the config empty, so most methods hand back their inputs or empty values.
 */
package com.ss.union.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.platform.onekey.e;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.gamecommon.LGOneKeyLoginConfig;
import com.ss.union.gamecommon.util.AssetUtil;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.base.BaseSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CpsInjector implements ICpsInject {
    /**
     * Asset name opened from the app's assets; if it cannot be opened, loading fails and CPS stays
     * off.
     */
    private final static String CPS_CONFIG_FILE = "lg-cps-sdk-services.json";

    /**
     * True only after a full config has been parsed; simple channels leave it false, so ad ids are
     * never replaced for them.
     */
    private boolean enabled = false;
    private boolean simpleCps = false;
    private String simpleCpsValue = "";

    private CpsConfig mConfig = new CpsConfig();

    private static volatile CpsInjector instance;

    /**
     * Double-checked locking on a volatile field; the constructor reads the asset file, so the
     * first call pays the I/O cost.
     */
    public static CpsInjector getInstance() {
        if (instance == null) {
            synchronized (CpsInjector.class) {
                if (instance == null) {
                    instance = new CpsInjector();
                }
            }
        }
        return instance;
    }

    CpsInjector() {
        initCps();
    }

    /**
     * Copies the whole stream in 8 KB chunks and decodes the bytes as UTF-8; closing the stream is
     * left to the caller.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bo.write(buffer, 0, len);
        }
        return bo.toString("UTF-8");
    }

    /**
     * Content that is not plain JSON is passed through AssetUtil.decode and parsed again; if that
     * also fails, the exception reaches loadConfig, which logs it and reports failure.
     */
    private static JSONObject parseJson(String content) throws Exception {
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            String json = AssetUtil.decode(content);
            CpsLog.logDebug("解析sdk参数成功： " + json);
            return new JSONObject(json);
        }
    }

    private boolean loadConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(CPS_CONFIG_FILE);
            JSONObject cfgJson = parseJson(readStream(in));
            // A simple channel returns before CpsConfig is built, so mConfig stays empty and
            // enabled stays false.
            if (parseSimpleCps(cfgJson)) {
                CpsLog.logTagged("初始化cps配置成功", "简单的CPS渠道");
                return true;
            }
            mConfig = new CpsConfig(cfgJson);
            enabled = true;
            CpsLog.logTagged("初始化cps配置成功", "换参数的CPS渠道");
        } catch (Exception e) {
            CpsLog.logTaggedError("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
        }
        return true;
    }

    private boolean parseSimpleCps(JSONObject cfgJson) {
        String simpleCpsValue = cfgJson.optString("simpleCps");
        if (!TextUtils.isEmpty(simpleCpsValue)) {
            simpleCps = true;
            this.simpleCpsValue = simpleCpsValue;
        }
        return simpleCps;
    }

    /**
     * Loads with BaseSdk's context; if that context cannot supply assets, the exception is caught
     * in loadConfig and CPS stays off. The elapsed time is only logged.
     */
    private void initCps() {
        long startTime = System.currentTimeMillis();
        loadConfig(BaseSdk.getContext());
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        CpsLog.logDebug("CPS初始化耗时：" + totalTime + "ms");
    }

    @Override
    public String cpReplace(String id) {
        String newValue = mConfig.cpSelfMap.get(id);
        if (TextUtils.isEmpty(newValue)) {
            String message = "cp替换三方sdk参数失败:参数=" + id;
            CpsLog.logErrorAndThrow(message);
            throw new RuntimeException(message);
        }
        CpsLog.logDebug("cpReplace替换参数: 参数" + id + "====>" + newValue);
        return newValue;
    }

    @Override
    public String replace(String oldChannel) {
        return oldChannel;
    }

    @Override
    public String getNormalizedId(String id) {
        CpsLog.logDebug("getNormalizedId: " + mConfig.normalizedId);
        return mConfig.normalizedId;
    }

    @Override
    public String getAppLogChannel(String oldChannel) {
        String newChannel = resolveChannel(oldChannel);
        CpsLog.logDebug("获取appLog的channel: 旧的channel:" + oldChannel + ",新的channel:" + newChannel);
        return newChannel;
    }

    /**
     * The simple channel value wins, then a non-empty applog channel from the config, else the
     * caller's channel; for example, simpleCps "abc" returns "abc" whatever oldChannel is.
     */
    private String resolveChannel(String oldChannel) {
        if (simpleCps) {
            return simpleCpsValue;
        }
        if (TextUtils.isEmpty(mConfig.applogChannel)) {
            return oldChannel;
        }
        return mConfig.applogChannel;
    }

    @Override
    public e getOneKeyLoginConfig(e config) {
        CpsLog.logDebug("getOneKeyLoginConfig：一键登录替换开始");

        if (config == null) {
            CpsLog.logDebug("getOneKeyLoginConfig：一键登录return,cp自己没有配置一键登录");
            return null;
        }
        if (!mConfig.hasOneKeyLogin()) {
            CpsLog.logDebug("getOneKeyLoginConfig：一键登录return,cps包没有一键登录参数");
            return config;
        }
        config.b(mConfig.yidongAppId, mConfig.yidongAppKey).
            c(mConfig.liantongAppId, mConfig.liantongAppKey).
            a(mConfig.dianxinAppId, mConfig.dianxinAppKey);
        return config;
    }

    @Override
    public LGOneKeyLoginConfig getLGOneKeyLoginConfig(LGOneKeyLoginConfig config){
        CpsLog.logDebug("getLGOneKeyLoginConfig：一键登录替换开始");

        if (config == null) {
            CpsLog.logDebug("getLGOneKeyLoginConfig：一键登录return,cp自己没有配置一键登录");
            return null;
        }
        if (!mConfig.hasOneKeyLogin()) {
            CpsLog.logDebug("getLGOneKeyLoginConfig：一键登录return,cps包没有一键登录参数");
            return config;
        }
        config.setCMSetting(mConfig.yidongAppId, mConfig.yidongAppKey).
                setCUSetting(mConfig.liantongAppId, mConfig.liantongAppKey).
                setCTSetting(mConfig.dianxinAppId, mConfig.dianxinAppKey);
        return config;
    }

    @Override
    public <T extends LGMediationAdBaseConfigAdDTO> T tryReplace(T dtoOrigin) {
        if (!isEnable()) return dtoOrigin;
        String newRitId = mConfig.adCodeMap.get(dtoOrigin.codeID);
        if (TextUtils.isEmpty(newRitId)) {
            CpsLog.logErrorAndThrow("找不到对应的广告位id:" + dtoOrigin.codeID);
            return dtoOrigin;
        }
        CpsLog.logDebug("替换广告位id成功: 旧的广告位id:" + dtoOrigin.codeID +  ",新的广告位id:" + newRitId);
        dtoOrigin.codeID = newRitId;

        // 开屏广告需要替换兜底广告位ID
        if (dtoOrigin instanceof LGMediationAdSplashAdDTO) {
            CpsLog.logDebug("开屏广告，需要替换兜底id");
            LGMediationAdSplashAdDTO splashDto = (LGMediationAdSplashAdDTO)dtoOrigin;
            String defaultAdRitId = splashDto.defaultAdRitId;
            String newBDAdRitId = mConfig.adCodeMap.get(defaultAdRitId);
            if (!TextUtils.isEmpty(newBDAdRitId)) {
                CpsLog.logDebug("替换兜底广告位id成功: 旧的广告位id:" + defaultAdRitId +  ",新的广告位id:" + newBDAdRitId);
                splashDto.defaultAdRitId = newBDAdRitId;
            } else {
                CpsLog.logDebug("替换兜底广告位id失败: 旧的兜底广告位id:" + defaultAdRitId);
            }
        }
        return dtoOrigin;
    }

    @Override
    public AdSlot tryReplace(AdSlot config) {
        if (!isEnable()) return config;

        String newRitId = mConfig.adCodeMap.get(config.getCodeId());
        if (TextUtils.isEmpty(newRitId)) {
            CpsLog.logErrorAndThrow("找不到对应的广告位id:" + config.getCodeId());
            return config;
        }
        // 正式开始替换广告位ID
        CpsLog.logDebug("开始替换广告位id: 旧的广告位id:" + config.getCodeId() + ",新的广告位id:" + newRitId);
        FieldReplacer.replaceFieldValue(config, config.getCodeId(), newRitId);
        CpsLog.logDebug("新的广告位是: " + config.getCodeId());
        return config;
    }

    @Override
    public boolean isEnable() {
        return enabled;
    }

    @Override
    public boolean isPushEnable() {
        CpsLog.logDebug("cps有push： " + mConfig.pushEnabled);
        return mConfig.pushEnabled;
    }

    @Override
    public boolean isSimpleCpsChannel() {
        return simpleCps;
    }
}
