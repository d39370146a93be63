// Stand-in for com.visa.SensoryBrandingView (the Visa sensory branding SDK, not served): a plain
// view that "animates" the brand and reports completion on the next frame.
package com.visa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SensoryBrandingView extends View {
    public SensoryBrandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animate(kotlin.jvm.functions.Function0<kotlin.Unit> onComplete) {
        post(onComplete::invoke);
    }
}
