/*
 * Reads one zone from the server's JSON into read-only fields: the id and number are required, and
 * the rest fall back to defaults when absent.
 */
package com.veldavik.mobile.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parking zone as the server sends it.
 */
public class PZone {
    private final String zoneId;
    private final String zoneNumber;
    private final String name;
    private final String info;
    private final int hasChildren;
    private final boolean alphanumericSpaces;
    private final OperatorSettings operatorSettings;

    /**
     * Throws JSONException when zoneid or zonenumber is missing. A missing name or info becomes an
     * empty string, and a missing haschildren becomes 0.
     */
    public PZone(JSONObject json) throws JSONException {
        zoneId = json.getString("zoneid");
        zoneNumber = json.getString("zonenumber");
        name = json.optString("name");
        info = json.optString("info");
        hasChildren = json.optInt("haschildren");
        // Only 1 counts as true; 0, 2 or a missing key give false.
        alphanumericSpaces = json.optInt("alphanumericspaces") == 1;
        JSONObject settings = json.optJSONObject("operatorsettings");
        // A zone without settings gets an empty set, so lookups return their defaults;
        // getZoneDisplayField gives "number".
        operatorSettings = settings != null ? new OperatorSettings(settings) : new OperatorSettings();
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneNumber() {
        return zoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public int getHasChildren() {
        return hasChildren;
    }

    public boolean getAlphanumericSpaces() {
        return alphanumericSpaces;
    }

    public OperatorSettings getOperatorSettings() {
        return operatorSettings;
    }
}
