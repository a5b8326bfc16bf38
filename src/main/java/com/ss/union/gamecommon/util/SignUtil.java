/*
 * Builds request urls and signatures. signUrl gathers the provider's common parameters, a
 * version_code, and the non-empty registry ids and device id. It can add an MD5 sign over them,
 * then appends each pair url-encoded to the url. sign hashes a JSON object's fields together with
 * a key. Both signatures sort the names with a TreeMap and join the unencoded values as name=value
 * pairs separated by &; md5 renders the digest as 32 lowercase hex digits.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ss.union.gamecommon.network.RequestParam;
import com.ss.union.sdk.common.CommonSdkCallback;
import com.ss.union.sdk.common.registry.CommonSdkRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * All request signing: the common parameters added to urls and the MD5 signature of pay info.
 */
public class SignUtil {
    /**
     * Null until set; signUrl then adds only the registry ids and the device id.
     */
    private static CommonSdkCallback paramProvider;

    public static void setParamProvider(CommonSdkCallback provider) {
        paramProvider = provider;
    }

    /**
     * Appends the provider's common parameters and the registry's ids when addCommon is set, and a
     * "sign" of all parameters when addSign is set.
     */
    public static String signUrl(String url, boolean addCommon, boolean addSign) {
        List<RequestParam> params = new ArrayList<>();
        if (addCommon) {
            if (paramProvider != null) {
                paramProvider.appendCommonParams(params, true);
                params.add(new RequestParam("version_code", String.valueOf(paramProvider.getVersionCode())));
            }
            // Null or empty ids are left out rather than sent as empty values.
            addIfPresent(params, "app_id", CommonSdkRegistry.getAppId());
            addIfPresent(params, "local_app_id", CommonSdkRegistry.getLocalAppId());
            addIfPresent(params, "channel", CommonSdkRegistry.getChannel());
            addIfPresent(params, "device_id", DeviceUtil.getDeviceId());
        }
        if (addSign) {
            TreeMap<String, String> sorted = new TreeMap<>();
            for (RequestParam param : params) {
                // Duplicate names collapse to the last value, and only the added parameters are
                // signed, not any query already in url.
                sorted.put(param.name, param.value);
            }
            params.add(new RequestParam("sign", md5(join(sorted))));
        }
        StringBuilder sb = new StringBuilder(url);
        for (RequestParam param : params) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(param.name).append('=').append(urlEncode(param.value));
        }
        return sb.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * MD5 of the fields sorted by name, joined as "k=v&amp;…", followed by the key.
     */
    public static String sign(JSONObject json, String key) {
        TreeMap<String, String> sorted = new TreeMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // Values are taken with toString, so nested objects are signed as their JSON text and
            // a JSON null as "null".
            sorted.put(name, json.opt(name).toString());
        }
        // Example: {"b":2,"a":"x"} with key k hashes the text a=x&b=2k.
        return md5(join(sorted) + key);
    }

    private static void addIfPresent(List<RequestParam> params, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.add(new RequestParam(name, value));
        }
    }

    private static String join(TreeMap<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (String name : sorted.keySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(name).append('=').append(sorted.get(name));
        }
        return sb.toString();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives the byte's unsigned value from 0 to 255, printed as two lowercase
                // hex digits; -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Wraps checked exceptions from MessageDigest or the encoding step in an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }
}
