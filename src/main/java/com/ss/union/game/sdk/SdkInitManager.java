/*
 * Holds SDK initialization back until the player has agreed to the privacy policy once; the
 * agreement is stored as a flag in private shared preferences. When the flag is set, init goes
 * straight to initSdk. Otherwise it shows a non-cancelable dialog whose agree button stores the
 * flag, notifies the optional callback, reports, and then calls initSdk. Refusing notifies and
 * reports but stores nothing, so the dialog comes back on the next init. initSdk always builds the
 * SDK object first, but it initializes third-party SDKs and signals success only in the app's main
 * process.
 */
package com.ss.union.game.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.util.NetworkUtil;
import com.ss.union.login.sdk.callback.LGPrivacyPolicyCallback;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes.DetectionStage;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes.ResultState;

/**
 * Runs the SDK's init after the player has agreed to the privacy policy once.
 */
public class SdkInitManager {
    private static final SdkInitManager INSTANCE = new SdkInitManager();
    private static final String PREFS = "lg_privacy_policy";
    private static final String KEY_AGREED = "agreed";

    /**
     * Optional; it is checked for null and read when a button is clicked, not when the dialog is
     * built.
     */
    private LGPrivacyPolicyCallback privacyPolicyCallback;

    public static SdkInitManager getInstance() {
        return INSTANCE;
    }

    public void setPrivacyPolicyCallback(LGPrivacyPolicyCallback callback) {
        this.privacyPolicyCallback = callback;
    }

    /**
     * The policy text is built from the config's company name, register address and privacy
     * update and valid times; refusing stops init.
     */
    public static void init(final Context context, final LGConfig config) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            initSdk(context, config);
            return;
        }
        String policy = context.getString(R.string.lg_privacy_policy_format, config.getAd_appName(),
                config.getAd_appCompanyName(), config.getAd_companyRegisterAddress(),
                config.getAd_privacyUpdateTime(), config.getAd_privacyValidTime());
        new AlertDialog.Builder(context)
                .setTitle(R.string.lg_privacy_policy_title)
                .setMessage(policy)
                .setCancelable(false)
                .setPositiveButton(R.string.lg_privacy_policy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply() writes to disk asynchronously, but the in-memory preferences see
                        // the flag at once, so a later init in the same process skips the dialog.
                        prefs.edit().putBoolean(KEY_AGREED, true).apply();
                        if (INSTANCE.privacyPolicyCallback != null) {
                            INSTANCE.privacyPolicyCallback.onAgree();
                        }
                        AutomaticDetection.getResultTracker().report(DetectionStage.PRIVACY, "隐私弹窗未同意，检测未通过", ResultState.PASS);
                        // Runs after storing the flag and notifying the callback, so the game
                        // learns of the agreement before init starts.
                        initSdk(context, config);
                    }
                })
                .setNegativeButton(R.string.lg_privacy_policy_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (INSTANCE.privacyPolicyCallback != null) {
                            INSTANCE.privacyPolicyCallback.onRefuse();
                        }
                        AutomaticDetection.getResultTracker().report(DetectionStage.PRIVACY, "隐私弹窗未同意，检测未通过", ResultState.FAIL);
                    }
                })
                .show();
    }

    private static void initSdk(Context context, LGConfig config) {
        GameSdkConfig sdk = new GameSdkConfig(context, config);
        sdk.initSdk(context, config);
        // In another process the SDK object and its base init still happen, but third-party init
        // and the success signal are skipped.
        if (NetworkUtil.shouldSkipInit(context)) {
            return;
        }
        sdk.initThirdPartySdk(config);
        LGSDK.sdkInitSuccess();
    }
}
