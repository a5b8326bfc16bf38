/*
 * Reads two device figures on every call, with no caching: the first core's maximum clock from
 * sysfs, and total RAM through ActivityManager.
 */
package com.ss.union.sdk.videoshare.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceInfoUtil {
    /**
     * The first CPU's highest frequency in kHz, or 0 when it can't be read.
     */
    public static int getCpuMaxFreq() {
        // A missing or unreadable file, an empty file (readLine returns null) and text that is not
        // an integer all land in the catch and give 0.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
