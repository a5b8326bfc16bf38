/*
 * Sends form-encoded HTTP requests and returns or delivers the response body. get and post build a
 * parameter list, let withAppId add the bound app id, encode it, and pass the url and body to
 * execute. execute blocks, turns any non-2xx status into an HttpException, and reads the body as
 * UTF-8. request runs post in a task and answers on that task's thread; requestJson runs get or
 * post, parses the body as JSON and posts the outcome through MainHandler. The shared instance
 * keeps no state.
 */
package com.ss.union.gamecommon.network;

import android.text.TextUtils;

import com.ss.union.gamecommon.PriorityTask;
import com.ss.union.gamecommon.net.HttpCallback;
import com.ss.union.gamecommon.net.HttpError;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.base.thread.MainHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Blocking HTTP calls over HttpURLConnection; {@link #request} runs a post as a PriorityTask.
 */
public class HttpRequester {
    private static final int TIMEOUT_MS = 15000;
    private static final HttpRequester INSTANCE = new HttpRequester();

    public static HttpRequester getInstance() {
        return INSTANCE;
    }

    public String get(String url, RequestParam param) throws IOException {
        List<RequestParam> params = new ArrayList<>();
        if (param != null) {
            params.add(param);
        }
        String query = encode(withAppId(url, params));
        if (!TextUtils.isEmpty(query)) {
            // Uses & when the url already has a query, so the existing parameters are kept.
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return execute(url, null);
    }

    /**
     * Always a POST, even with no params, because an empty encoded body is still non-null in
     * execute.
     */
    public String post(String url, List<RequestParam> params) throws IOException {
        List<RequestParam> body = new ArrayList<>();
        if (params != null) {
            body.addAll(params);
        }
        return execute(url, encode(withAppId(url, body)));
    }

    /**
     * Posts on the task queue's worker and answers there: onResponse with the body, or onError.
     */
    public void request(final String url, final List<RequestParam> params, final HttpCallback callback) {
        new PriorityTask() {
            @Override
            public void run() {
                String result;
                // Every failure reaches onError exactly once and onResponse is then skipped. An
                // HttpException keeps its HTTP status; any other exception becomes -1.
                try {
                    result = post(url, params);
                } catch (HttpException e) {
                    callback.onError(new HttpError(e.code, e.getMessage()));
                    return;
                } catch (Exception e) {
                    callback.onError(new HttpError(-1, String.valueOf(e.getMessage())));
                    return;
                }
                callback.onResponse(result);
            }
        }.submit();
    }

    /**
     * Sends one param by POST or GET on the task queue and answers on the main thread: onSuccess
     * with the whole answer when its status is 0, else onError with its status and message.
     */
    public void requestJson(final boolean post, final String url, final RequestParam param,
            final LGSimpleHttpRequestCallback<JSONObject> callback) {
        new PriorityTask() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    // Parsing happens inside the try, so invalid JSON ends in the same catch as
                    // network errors.
                    final JSONObject json = new JSONObject(post ? post(url, Collections.singletonList(param)) : get(url, param));
                    // A missing status counts as -1, so only an explicit 0 is treated as success.
                    code = json.optInt("status", -1);
                    message = json.optString("message");
                    if (code == 0) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(json);
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    // An HttpException is caught here too, so requestJson reports -1 with the
                    // message "HTTP 404" rather than the status 404.
                    code = -1;
                    message = String.valueOf(e.getMessage());
                }
                // Copied into finals because the anonymous Runnable can only capture effectively
                // final locals.
                final int errorCode = code;
                final String errorMessage = message;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorCode, errorMessage);
                    }
                });
            }
        }.submit();
    }

    private static List<RequestParam> withAppId(String url, List<RequestParam> params) {
        String appId = AppIdBinder.getAppId();
        // Skipped when no id is bound or the url already contains app_id=, which avoids a second
        // app_id; otherwise the id is appended to the list passed in.
        if (!TextUtils.isEmpty(appId) && !url.contains("app_id=")) {
            params.add(new RequestParam("app_id", appId));
        }
        return params;
    }

    private static String encode(List<RequestParam> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestParam param : params) {
            // Params with a null name are dropped and a null value is sent as empty. URLEncoder
            // turns spaces into +, so pay_info "a b&c" becomes pay_info=a+b%26c.
            if (param == null || param.name == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.value == null ? "" : param.value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String execute(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null body leaves the connection on its default GET method; any non-null body, even
            // an empty one, makes it a POST.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 to 299 count as success; for example, a 500 throws HttpException(500, "HTTP
            // 500") before any body is read.
            if (code < 200 || code >= 300) {
                throw new HttpException(code, "HTTP " + code);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bo.write(buffer, 0, len);
        }
        in.close();
        // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters intact
        // even when they are split across 8 KB reads.
        return bo.toString("UTF-8");
    }

    static class HttpException extends IOException {
        final int code;

        HttpException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
