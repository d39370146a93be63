/*
 * Keeps app-wide static configuration: the active operator id, an optional analytics tracker and
 * messaging sender id, feature flags, font file names, a sound resource and a map offset, each
 * with a default that a setter replaces. loadOperatorSettings fetches operator settings from the
 * server. On success it swaps in a new OperatorSettings, hands the raw data to MobileApp, records
 * the sub-domain and calls PRestService.setCitationApiBase, then runs the caller's callback. The
 * nested classes hold fixed operator ids to compare with getId, and two of them pick their id from
 * PRestService.SERVER_MODE.
 */
package com.veldavik.mobile.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.google.android.gms.analytics.Tracker;
import com.veldavik.mobile.BuildConfig;
import com.veldavik.mobile.MobileApp;
import com.veldavik.mobile.R;
import com.veldavik.mobile.server.PRestService;

import org.json.JSONException;
import org.json.JSONObject;

public class Whitelabel {
    /**
     * Default operator id until setId replaces it; hasSingleZoneNumber compares against whatever
     * it currently holds.
     */
    private static int id = 117;

    /**
     * Null until setAnalyticsTracker runs, which is why the getter wraps it in an Optional.
     */
    private static Tracker analyticsTracker;
    /**
     * Starts as a default OperatorSettings and is replaced whole each time loadOperatorSettings
     * parses a response.
     */
    private static OperatorSettings operatorSettings = new OperatorSettings();
    private static String cloudMessagingSenderId;

    public static class Base {
        public static final int ID = 0;
    }

    public static class EasyPark {
        public static final int ID = 294;
    }

    public static class ParkChicago {
        public static final int ID = 64;
    }

    public static class GoTucson {
        public static final int ID = 237;
    }

    public static class NuestroEspacio_SLP {
        public static final int ID = 847;
    }

    public static class ParkRight {
        /**
         * Re-reads SERVER_MODE on every call, returning one id when it is 2 and the other
         * otherwise.
         */
        public static int getId() {
            return PRestService.SERVER_MODE == 2 ?
                    419 :
                    12;
        }
    }

    public static class GoParkCity {
        public static final int ID = 651;
    }

    /**
     * Defaults to true, unlike the other boolean flags here.
     */
    private static boolean shouldCheckPermissions = true;
    private static boolean hasHomeActivity = false;
    private static boolean isFleetApp = false;

    /**
     * Set independently of the hasHomeActivity flag, and null until setHasHomeActivityClass is
     * called.
     */
    private static Class<?> homeActivityClass;
    private static boolean welcomeActivityMenuEnabled = false;

    //use setHasCustomMapMarker(boolean); to set the value of this flag
    private static boolean hasCustomMapMarker = false;

    //use setHasRecentZonesArrow(boolean); to set the value of this flag
    private static boolean hasRecentZonesArrow = true;

    //use setDefaultFont(String); to set the value of this variable
    private static String defaultFont = "Roboto-Regular.ttf";
    private static String defaultFontBold = "Roboto-Bold.ttf";
    private static String defaultFontHeavy = "Roboto-Bold.ttf";
    private static String defaultFontLight = "Roboto-Light.ttf";
    private static String defaultFontLightCondensed = "Roboto-Light.ttf";
    private static String helpFont = "NothingYouCouldDo.ttf";
    private static String titleFont = "Roboto-Regular.ttf";

    /**
     * Holds an Android raw resource id, so a replacement must also be a resource id rather than a
     * file name.
     */
    private static int sessionExpiringSoundResource = R.raw.caralarm;

    private static float mapInfoWindowOffset = 0.5f;
    /**
     * Null until setSingleZone is called.
     */
    private static PZone singleZone;

    /**
     * Empty until a settings load finds operator_details.domainname.
     */
    private static String rmcSubDomain = "";

    public static int getId() {
        return id;
    }

    public static void setId(int id) {
        Whitelabel.id = id;
    }

    @NonNull
    public static Optional<Tracker> getAnalyticsTracker() {
        return Optional.ofNullable(analyticsTracker);
    }

    /**
     * The tracker gets automatic activity tracking and the two build-info fields before it is
     * stored, so getAnalyticsTracker only ever returns a configured tracker.
     */
    public static void setAnalyticsTracker(@NonNull Tracker analyticsTracker) {
        analyticsTracker.enableAutoActivityTracking(true);
        analyticsTracker.set("GIT_COMMIT", BuildConfig.GIT_COMMIT);
        analyticsTracker.set("BUILD_TIME", BuildConfig.BUILD_TIME);

        Whitelabel.analyticsTracker = analyticsTracker;
    }

    public static Optional<String> getCloudMessagingSenderId() {
        return Optional.ofNullable(cloudMessagingSenderId);
    }

    public static void setCloudMessagingSenderId(String cloudMessagingSenderId) {
        Whitelabel.cloudMessagingSenderId = cloudMessagingSenderId;
    }

    public static void setShouldCheckPermissions(boolean value) {
        shouldCheckPermissions = value;
    }

    public static boolean shouldCheckPermissions() {
        return shouldCheckPermissions;
    }

    public static boolean hasHomeActivity() {
        return hasHomeActivity;
    }

    public static boolean isFleetApp() {
        return isFleetApp;
    }

    /**
     * Returns the value it was given, so the call can be used inside an expression.
     */
    public static boolean setIsFleetApp(boolean isFleetApp) {
        Whitelabel.isFleetApp = isFleetApp;
        return isFleetApp;
    }

    public static void setHasHomeActivity(boolean hasHomeActivity) {
        Whitelabel.hasHomeActivity = hasHomeActivity;
    }

    public static Class<?> getHomeActivityClass() {
        return homeActivityClass;
    }

    /**
     * Stores only the class and leaves the hasHomeActivity flag unchanged.
     */
    public static void setHasHomeActivityClass(Class<?> homeActivityClass) {
        Whitelabel.homeActivityClass = homeActivityClass;
    }

    public static boolean isWelcomeActivityMenuEnabled() {
        return welcomeActivityMenuEnabled;
    }

    public static void setWelcomeActivityMenuEnabled(boolean welcomeActivityMenuEnabled) {
        Whitelabel.welcomeActivityMenuEnabled = welcomeActivityMenuEnabled;
    }

    public static void setHasCustomMapMarker(boolean hasCustomMapMarker) {
        Whitelabel.hasCustomMapMarker = hasCustomMapMarker;
    }

    public static boolean hasCustomMapMarker() {
        return hasCustomMapMarker;
    }

    public static void setHasRecentZonesArrow(boolean hasRecentZonesArrow) {
        Whitelabel.hasRecentZonesArrow = hasRecentZonesArrow;
    }

    public static boolean hasRecentZonesArrow() {
        return hasRecentZonesArrow;
    }

    public static void setDefaultFont(String defaultFont) {
        Whitelabel.defaultFont = defaultFont;
    }

    /**
     * The font getters are package-private while their setters are public.
     */
    static String getDefaultFont() {
        return defaultFont;
    }

    public static void setDefaultFontBold(String defaultFontBold) {
        Whitelabel.defaultFontBold = defaultFontBold;
    }

    static String getDefaultFontBold() {
        return defaultFontBold;
    }

    public static void setDefaultFontHeavy(String defaultFontHeavy) {
        Whitelabel.defaultFontHeavy = defaultFontHeavy;
    }

    static String getDefaultFontHeavy() {
        return defaultFontHeavy;
    }

    public static void setDefaultFontLight(String defaultFontLight) {
        Whitelabel.defaultFontLight = defaultFontLight;
    }

    static String getDefaultFontLight() {
        return defaultFontLight;
    }

    public static void setDefaultFontLightCondensed(String defaultFontLightCondensed) {
        Whitelabel.defaultFontLightCondensed = defaultFontLightCondensed;
    }

    static String getDefaultFontLightCondensed() {
        return defaultFontLightCondensed;
    }

    public static void setHelpFont(String helpFont) {
        Whitelabel.helpFont = helpFont;
    }

    static String getHelpFont() {
        return helpFont;
    }

    public static void setTitleFont(String titleFont) {
        Whitelabel.titleFont = titleFont;
    }

    static String getTitleFont() {
        return titleFont;
    }

    public static void setSessionExpiringSoundResource(int sessionExpiringSoundResource) {
        Whitelabel.sessionExpiringSoundResource = sessionExpiringSoundResource;
    }

    public static int getSessionExpiringSoundResource() {
        return sessionExpiringSoundResource;
    }

    public static void setMapInfoWindowOffset(float mapInfoWindowOffset) {
        Whitelabel.mapInfoWindowOffset = mapInfoWindowOffset;
    }

    public static float getMapInfoWindowOffset() {
        return mapInfoWindowOffset;
    }

    /**
     * Private: only loadOperatorSettings changes the sub-domain.
     */
    private static void setRmcSubDomain(String rmcSubDomain) {
        Whitelabel.rmcSubDomain = rmcSubDomain;
    }

    public static String getRmcSubDomain() {
        return rmcSubDomain;
    }

    public static OperatorSettings getOperatorSettings() {
        return operatorSettings;
    }

    private static void setOperatorSettings(OperatorSettings operatorSettings) {
        Whitelabel.operatorSettings = operatorSettings;
    }

    /**
     * Both runnables may be null. A success response that fails to parse is reported through
     * onFailure, just as a request error is.
     */
    public static void loadOperatorSettings(@Nullable final Runnable callback,
                                            @Nullable final Runnable onFailure) {
        PRestService.getOperatorSettings(response -> {
            try {
                // A missing "data" object throws here, before any state changes.
                JSONObject data = response.getJSONObject("data");
                // The new settings are stored before operator_details is read, so if that read
                // throws, they stay in place while rmcSubDomain keeps its old value and onFailure
                // runs.
                setOperatorSettings(new OperatorSettings(data));
                MobileApp.loadOperatorSettings(data);

                // Each level is checked with isNull, so an absent or JSON-null details object or
                // domain name leaves rmcSubDomain as it was.
                if (!data.isNull("operator_details")) {
                    JSONObject operatorDetails = data.getJSONObject("operator_details");
                    if (!operatorDetails.isNull("domainname")) {
                        setRmcSubDomain(operatorDetails.getString("domainname"));
                    }
                }

                // Called only after the sub-domain has been updated and before the callback.
                PRestService.setCitationApiBase();

                if (callback != null) {
                    callback.run();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        }, error -> {
            if (onFailure != null) {
                onFailure.run();
            }
        });
    }

    static PZone getSingleZone() {
        return singleZone;
    }

    public static void setSingleZone(PZone singleZone) {
        Whitelabel.singleZone = singleZone;
    }

    /**
     * Passes "0" as the default, which hasSingleZoneNumber reads as no single zone.
     */
    public static String getSingleZoneNumber() {
        return operatorSettings.getString("single_zone_number", "0");
    }

    /**
     * True only when the number is not "0" and the current id differs from the mode-dependent id
     * of the nested class below.
     */
    public static boolean hasSingleZoneNumber() {
        return !getSingleZoneNumber().equals("0") && getId() != ParkMontreal.getId();
    }

    public static class ParkMontreal {
        /**
         * Uses the same SERVER_MODE switch as the other mode-dependent id, evaluated on every
         * call.
         */
        public static int getId() {
            return PRestService.SERVER_MODE == 2 ?
                    578 :
                    306;
        }
    }

    public static class ParkWhitePlains {
        public static final int ID = 315;
    }
}
