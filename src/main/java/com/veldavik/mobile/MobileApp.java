package com.veldavik.mobile;

import android.app.Application;

import com.brirotix.pplogback.PPLogback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.veldavik.mobile.server.PRestService;

import org.json.JSONObject;

import app.support.NtpClock;

import injection.Injector;

/**
 * The application: builds the object graph, starts what the app needs at start, and keeps the
 * operator settings that Whitelabel loads from the server.
 */
public class MobileApp extends Application {
    /** The system property that points the app at another parking server, such as a stand-in. */
    public static final String SERVER_URL_PROPERTY = "parking.server.url";

    private static MobileApp instance;
    private static JSONObject operatorSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for everything started below.
        instance = this;
        // The system property, when set, wins over the built-in server_url resource.
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY, getString(R.string.server_url));
        PRestService.setBaseUrl(serverUrl);
        // The log server gets the same base URL as the API.
        PPLogback.setLogServerUrl(serverUrl);
        AndroidThreeTen.init(this);
        NtpClock.INSTANCE.initNtp(this);
        FirebaseRemoteConfig.init(this);
        // The object graph is built last, once the services above are set up and the URL is
        // chosen.
        Injector.INSTANCE.init(this, serverUrl);
    }

    public static MobileApp getInstance() {
        return instance;
    }

    public static void loadOperatorSettings(JSONObject operatorSettings) {
        MobileApp.operatorSettings = operatorSettings;
    }

    /**
     * Null until loadOperatorSettings is called; afterwards it holds whatever was last passed,
     * null included.
     */
    public static JSONObject getOperatorSettings() {
        return operatorSettings;
    }
}
