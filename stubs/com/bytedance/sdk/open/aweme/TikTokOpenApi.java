// Stand-in for the short-video platform's open SDK API: checks the share app and shares videos.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class TikTokOpenApi {
    public static final String SHARE_APP_PACKAGE = "com.ss.android.ugc.aweme";

    private final Context context;

    TikTokOpenApi(Context context) {
        this.context = context;
    }

    public boolean isAppInstalled() {
        try {
            return context.getPackageManager().getPackageInfo(SHARE_APP_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean share(Activity activity, ArrayList<String> videoPaths) {
        if (!isAppInstalled()) {
            return false;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (videoPaths != null) {
            for (String path : videoPaths) {
                uris.add(Uri.fromFile(new File(path)));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(SHARE_APP_PACKAGE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
