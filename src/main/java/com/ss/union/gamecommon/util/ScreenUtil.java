/*
 * Holds only OrientationListener, an interface that declares no methods.
 */
package com.ss.union.gamecommon.util;

public class ScreenUtil {
    public interface OrientationListener {
    }
}
