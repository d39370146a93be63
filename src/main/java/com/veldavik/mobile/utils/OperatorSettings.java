package com.veldavik.mobile.utils;

import org.json.JSONObject;

/**
 * An operator's settings as the server sends them (string values by key).
 */
public class OperatorSettings {
    private final JSONObject data;

    /**
     * Empty settings, so every key answers its default.
     */
    public OperatorSettings() {
        this(new JSONObject());
    }

    public OperatorSettings(JSONObject data) {
        this.data = data;
    }

    /**
     * Returns def when the key is absent.
     */
    public String getString(String key, String def) {
        return data.optString(key, def);
    }

    /**
     * "name" shows a zone by its name only; anything else by "number (name)".
     */
    public String getZoneDisplayField() {
        return getString("zone_display_field", "number");
    }
}
