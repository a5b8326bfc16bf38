/*
 * Fetches the age-rating notice text from the server for the game's app ID and sends some coarse
 * device figures with the request. A non-zero status, a missing data object, a transport error or
 * any exception all become callback.onError, with -202 used for local failures. On success the
 * text is stored in GameSdkStore, where the detail fragment looks first before asking again, and
 * is then passed to onSuccess.
 */
package com.ss.union.sdk.age_tips;

import android.content.Context;

import com.ss.union.game.sdk.GameSdkConfig;
import com.ss.union.game.sdk.GameSdkStore;
import com.ss.union.gamecommon.net.HttpCallback;
import com.ss.union.gamecommon.net.HttpError;
import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.network.RequestParam;
import com.ss.union.gamecommon.util.JsonBuilder;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.LGApi;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.videoshare.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AgeTipsHttp {

    public static void requestAgeTips(Context context, final LGSimpleHttpRequestCallback<String> callback) {
        try {
            GameSdkConfig config = GameSdkConfig.getInstance();
            if (config == null) {
                callback.onError(-202, "");
                return;
            }
            JsonBuilder jsonBuilder = new JsonBuilder(LGApi.API_REQ_GAME_AGE_TIPS);

            List<RequestParam> params = new ArrayList<>();
            // Both figures are integer divisions. A memory total of 3221225472 becomes 3072,
            // matching the MB note, and a frequency reading of 2400000 becomes 2400.
            int cpuFreq = DeviceInfoUtil.getCpuMaxFreq() / 1000;
            long ramMem = DeviceInfoUtil.getTotalMemory(context) / (1024 * 1024);//单位M

            params.add(new RequestParam("sup_record_screen", "1"));
            params.add(new RequestParam("ram_mem", ramMem + ""));
            params.add(new RequestParam("cpu_freq", cpuFreq + ""));
            params.add(new RequestParam("appID", GameSdkConfig.getInstance().getAppId()));

            String url = jsonBuilder.toString();
            HttpRequester.getInstance().request(url, params, new HttpCallback() {
                @Override
                public void onResponse(String result) {
                    DebugLog.log("LightGameLog", "checkConfig onResponse:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A response with no status field counts as -1, so it is reported as an
                        // error.
                        int status = jsonObject.optInt("status", -1);
                        String message = jsonObject.optString("message", "");
                        if (status != 0) {
                            callback.onError(status, message);
                        } else {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // Status is 0 on this path, so a missing data object is reported as
                            // error code 0 with the server's message.
                            if (dataObject == null) {
                                callback.onError(status, message);
                            } else {
                                // optString returns an empty string when age_tips is absent, so
                                // onSuccess may receive "" and that value is also written to the
                                // store. Callers must treat empty text as a failure, as the
                                // fragment does.
                                String ageTips = dataObject.optString("age_tips");
                                GameSdkStore.getInstance().setAgeTips(ageTips);
                                callback.onSuccess(ageTips);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("LGAgeTipsHttp", "parseOption:" + e.getMessage());
                        callback.onError(-202, e.getMessage());
                    }
                }

                @Override
                public void onError(HttpError error) {
                    callback.onError(error.getCode(), error.getMessage());
                }
            });

        } catch (Exception ex) {
            callback.onError(-202, ex.getMessage());
        }
    }
}
