/*
 * Shows a short toast from any thread by posting the Toast call to the main handler, which keeps
 * the context until the post runs.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.widget.Toast;

import com.ss.union.sdk.base.thread.MainHandler;

public class ToastUtil {
    public static void show(final Context context, final String text) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
