/*
 * Resolves resource ids by name at runtime, using BaseSdk's context and its package name. The
 * layout, drawable and string helpers only fix the type argument passed to getResourceId.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

import com.ss.union.sdk.base.BaseSdk;

/**
 * Looks up the app's resources by type and name.
 */
public class ResourceUtil {
    private static final ResourceUtil INSTANCE = new ResourceUtil();

    public static ResourceUtil getInstance() {
        return INSTANCE;
    }

    public int getResourceId(String type, String name) {
        Context context = BaseSdk.getContext();
        // getIdentifier returns 0 when no resource matches, and getString then throws
        // Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayoutId(String name) {
        return getResourceId("layout", name);
    }

    public int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public String getString(String name) {
        return BaseSdk.getContext().getString(getResourceId("string", name));
    }
}
