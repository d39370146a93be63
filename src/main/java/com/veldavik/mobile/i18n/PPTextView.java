package com.veldavik.mobile.i18n;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; its texts are the app's string resources, so they follow the device's
 * language.
 */
public class PPTextView extends TextView {
    /**
     * The constructor that layout inflation calls for a PPTextView declared in XML.
     */
    public PPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
