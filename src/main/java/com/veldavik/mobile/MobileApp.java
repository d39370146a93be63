package com.veldavik.mobile;

import android.app.Application;

import com.veldavik.mobile.server.PRestService;

import org.json.JSONObject;

/**
 * The application: keeps the operator settings that Whitelabel loads from the server.
 */
public class MobileApp extends Application {
    private static JSONObject operatorSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        PRestService.setBaseUrl(getString(R.string.server_url));
    }

    public static void loadOperatorSettings(JSONObject operatorSettings) {
        MobileApp.operatorSettings = operatorSettings;
    }

    public static JSONObject getOperatorSettings() {
        return operatorSettings;
    }
}
