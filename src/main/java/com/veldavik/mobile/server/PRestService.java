/*
 * Sends GET requests to the parking server, each on a new thread, and hands the result to one of
 * two callbacks on the main thread. setBaseUrl must run before any request or setCitationApiBase,
 * since both read the base at call time. The public methods only pick a path and pass their query
 * parameters to get.
 */
package com.veldavik.mobile.server;

import android.os.Handler;
import android.os.Looper;

import com.veldavik.mobile.BuildConfig;
import com.veldavik.mobile.utils.Whitelabel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the parking server. Each call runs on a background thread; its JSON answer goes to
 * the callback on the main thread, or to the error callback (with the JSON body, if any) when the
 * answer is not 2xx or the call fails.
 */
public class PRestService {
    public static int SERVER_MODE = BuildConfig.SERVER_MODE;

    /**
     * Paths are appended with no separator, so the base needs a trailing slash.
     */
    private static String baseUrl;
    private static String citationApiBase;

    public interface Callback<T> {
        void call(T value);
    }

    public static void setBaseUrl(String baseUrl) {
        PRestService.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getCitationApiBase() {
        return citationApiBase;
    }

    /**
     * Citation calls go to the operator's own sub-domain path, known once its settings are loaded.
     */
    public static void setCitationApiBase() {
        // Reads the base and the sub-domain when called, so it must run after both are known, and
        // again if either changes.
        citationApiBase = baseUrl + "legacy/citations/" + Whitelabel.getRmcSubDomain() + "/";
    }

    public static void getOperatorSettings(Callback<JSONObject> callback, Callback<JSONObject> errorCallback) {
        get("legacy/operators/" + Whitelabel.getId() + "/settings", new HashMap<>(), callback, errorCallback);
    }

    public static void zoneCheck(HashMap<String, String> params, Callback<JSONObject> callback, Callback<JSONObject> errorCallback) {
        get("legacy/zones/check", params, callback, errorCallback);
    }

    public static void getZoneFromParentAndSpace(HashMap<String, String> params, Callback<JSONObject> callback, Callback<JSONObject> errorCallback) {
        get("legacy/zones/space", params, callback, errorCallback);
    }

    private static void get(String path, Map<String, String> params, Callback<JSONObject> callback, Callback<JSONObject> errorCallback) {
        // Bound to the main looper, so callbacks land on the main thread whichever thread called.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Stays 0 when the request fails before an answer.
            int code = 0;
            JSONObject json = null;
            try {
                StringBuilder url = new StringBuilder(baseUrl).append(path);
                String separator = "?";
                // Keys and values are URL-encoded and joined in the map's order: a=1 and b="x y"
                // give ?a=1&b=x+y. An empty map adds no query.
                for (Map.Entry<String, String> param : params.entrySet()) {
                    url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    separator = "&";
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                code = connection.getResponseCode();
                // Codes from 400 read the error stream, which can be null; the body then counts as
                // empty.
                InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = body != null ? read(body) : "";
                connection.disconnect();
                json = text.isEmpty() ? null : new JSONObject(text);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Success needs a 2xx code and a parsed body: a 204 with no body, or a 200 whose body
            // is not JSON, goes to the error callback with null.
            boolean success = code / 100 == 2 && json != null;
            // A final copy, since the lambda can't capture json, which is reassigned.
            JSONObject result = json;
            mainHandler.post(() -> (success ? callback : errorCallback).call(result));
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        in.close();
        // Decoded only after all bytes are read, so a character split across two reads stays
        // whole.
        return out.toString("UTF-8");
    }
}
