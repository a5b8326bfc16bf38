// Stand-in for the ad SDK's manager: version, permissions, ad loaders and the exit install prompt.
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {
    private final List<String> pendingInstalls = new ArrayList<>();

    TTAdManager() {
    }

    /**
     * Always this fixed string, whereas the real SDK reports the version that is actually linked.
     */
    public String getSDKVersion() {
        return "4.0.0.0";
    }

    public void requestPermissionIfNecessary(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION}) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 0);
        }
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNativeImpl(context);
    }

    public boolean tryShowInstallDialogWhenExit(Activity activity, final ExitInstallListener listener) {
        if (activity == null || pendingInstalls.isEmpty()) {
            return false;
        }
        // Each pending app is offered once.
        String appName = pendingInstalls.remove(0);
        // Both buttons only call the listener, and the install button installs nothing, unlike the
        // real SDK.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onExitInstall();
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("“" + appName + "”已下载完成，是否立即安装？")
                .setCancelable(false)
                .setPositiveButton("安装", onClick)
                .setNegativeButton("退出", onClick)
                .show();
        return true;
    }

    void addPendingInstall(String appName) {
        pendingInstalls.add(appName);
    }
}
