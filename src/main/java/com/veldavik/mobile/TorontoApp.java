/*
 * Supplies this build's whitelabel settings by overriding the initWhitelabel hook of
 * SplashActivity, feeding the build's operator ID, the cloud messaging sender ID, an analytics
 * tracker built from the global tracker XML, font files and the permission-check flag into the
 * static Whitelabel store.
 */
package com.veldavik.mobile;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.veldavik.mobile.activity.SplashActivity;
import com.veldavik.mobile.utils.Whitelabel;

/**
 * Contains whitelabel specific information.
 *
 */
public class TorontoApp extends SplashActivity {
    @Override
    protected void initWhitelabel() {
        Whitelabel.setId(BuildConfig.OPERATOR_ID);
        Whitelabel.setCloudMessagingSenderId(getString(R.string.gcm_defaultSenderId));
        Whitelabel.setAnalyticsTracker(GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker));
        // Every weight variant maps to the same OpenSans-Regular file, so bold, heavy and light
        // text use the regular face; only help text gets the light file.
        Whitelabel.setDefaultFont("OpenSans-Regular.ttf");
        Whitelabel.setDefaultFontBold("OpenSans-Regular.ttf");
        Whitelabel.setDefaultFontHeavy("OpenSans-Regular.ttf");
        Whitelabel.setDefaultFontLight("OpenSans-Regular.ttf");
        Whitelabel.setDefaultFontLightCondensed("OpenSans-Regular.ttf");
        Whitelabel.setHelpFont("OpenSans-Light.ttf");
        Whitelabel.setTitleFont("OpenSans-Regular.ttf");
        Whitelabel.setShouldCheckPermissions(true);
    }
}
