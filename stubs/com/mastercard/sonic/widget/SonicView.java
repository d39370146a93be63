// Stand-in for com.mastercard.sonic.widget.SonicView (the Mastercard sonic SDK, not served): a plain
// view that "plays" the sonic brand and reports completion on the next frame.
package com.mastercard.sonic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SonicView extends View {
    public SonicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(Runnable onComplete) {
        post(onComplete);
    }
}
