// Stand-in for the device-identifier (OAID) SDK: the device's OAID is a value made once per process.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {
    private static String sOaid;

    private MdidSdkHelper() {
    }

    /** Reports the OAID to the listener synchronously and returns 0. */
    public static int InitSdk(Context context, boolean isLogEnabled, IIdentifierListener listener) {
        final String oaid = getOaid();
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return 0;
    }

    public static synchronized String getOaid() {
        if (sOaid == null) {
            sOaid = UUID.randomUUID().toString();
        }
        return sOaid;
    }
}
