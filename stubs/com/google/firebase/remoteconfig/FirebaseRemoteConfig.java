// Stand-in for FirebaseRemoteConfig of Firebase Remote Config (com.google.firebase:firebase-config),
// which the registry does not serve. Values are held in memory: the defaults come from the app's
// defaults XML, the remote values are the ones given to setRemoteValues(); fetch() and activate()
// complete at once. Call FirebaseRemoteConfig.init(context) at application start (the real library
// takes its context from FirebaseApp).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static Context context;
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> remote = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static synchronized void init(Context context) {
        // A new application is a new process: it starts with no fetched values.
        FirebaseRemoteConfig.context = context.getApplicationContext();
        instance = null;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (context == null) {
            throw new IllegalStateException("FirebaseRemoteConfig.init(context) was not called");
        }
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Sets the values that the next fetch() gets from the "server". */
    public synchronized void setRemoteValues(Map<String, ?> values) {
        remote.clear();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            remote.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored in this stub; the real library applies their fetch timeout and
        // minimum fetch interval.
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = "";
                    }
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The minimum interval is ignored, so every call copies the current remote values. The
        // real fetch may instead answer from its cache while that interval has not passed.
        fetched = new HashMap<>(remote);
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        // Only these four spellings count as true here, unlike the real library, which also reads
        // "t" and "y" as true.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }
}
