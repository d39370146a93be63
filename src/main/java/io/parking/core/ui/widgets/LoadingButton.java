/*
 * Wraps a MaterialButton and a centred ProgressBar in a FrameLayout so the wheel can sit where the
 * button was. setLoading swaps their visibility and disables the button, and isLoading reads the
 * state back from the wheel's visibility instead of a separate flag. setEnabled on the wrapper is
 * passed straight to the inner button.
 */
package io.parking.core.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;

/**
 * A button that turns into a progress wheel while its action loads. Its text is the layout's
 * android:text.
 */
public class LoadingButton extends FrameLayout {
    private final MaterialButton button;
    private final ProgressBar progressBar;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new MaterialButton(context);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Reads android:text from the layout attributes; index 0 is the only attribute requested,
        // and the TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        button.setText(a.getText(0));
        a.recycle();
    }

    public Button getButton() {
        return button;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonColor(int color) {
        button.setBackgroundTintList(android.content.res.ColorStateList.valueOf(color));
    }

    public boolean isLoading() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /** While loading the button cannot be tapped and the wheel shows in its place. */
    public void setLoading(boolean loading) {
        // Stays disabled after loading ends if the wrapper is disabled: setEnabled(false) then
        // setLoading(false) leaves the button off.
        button.setEnabled(!loading && isEnabled());
        // INVISIBLE rather than GONE keeps the button measured, so the frame keeps its size around
        // the wheel.
        button.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Applied to the button whatever the loading state.
        button.setEnabled(enabled);
    }
}
