// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics-impl, which
// the registry does not serve): hands out in-memory Trackers set up from a tracker config XML.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        // Each call here builds a new instance, whereas the real getInstance hands back the one
        // shared instance of the process.
        return new GoogleAnalytics(context);
    }

    /**
     * Reads the config's named values (ga_trackingId, ga_autoActivityTracking) into a new tracker.
     */
    public Tracker newTracker(int configResId) {
        Map<String, String> config = new HashMap<>();
        try (XmlResourceParser xml = context.getResources().getXml(configResId)) {
            String name = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = xml.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    config.put(name, xml.getText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        }
        Tracker tracker = new Tracker();
        tracker.set("&tid", config.get("ga_trackingId"));
        tracker.enableAutoActivityTracking(Boolean.parseBoolean(config.get("ga_autoActivityTracking")));
        return tracker;
    }
}
