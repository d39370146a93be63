package com.veldavik.mobile.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: the keyboard closes on a touch outside a text box, a spinner
 * shows while the server is asked, and the shown screen is known to the helpers that have no
 * screen of their own.
 */
public class PActivity extends AppCompatActivity {
    private static PActivity currentActivity;

    /**
     * Whether the screen shows the menu button instead of the back button.
     */
    protected boolean menuEnabled;

    private ProgressDialog spinner;

    public static PActivity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume, so the last screen resumed stays current, even after it pauses.
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // The spinner is dismissed before the activity goes, so it cannot outlive its window.
        hideSpinner();
        // Cleared only if still this one, so a newer screen resumed in the meantime is kept.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * A touch on anything but a text box under view closes the keyboard.
     */
    protected void setupUI(View view) {
        // Text boxes keep their touches, so tapping one still opens the keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false lets the touch carry on to the view's own handling.
                return false;
            });
        }
        // Recurses into every child present now; views added later get no listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    protected void setViewVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setViewText(TextView view, String text) {
        view.setText(text);
    }

    protected void showSpinner(String message) {
        // One spinner at a time: any earlier one is dismissed first.
        hideSpinner();
        // Indeterminate and not cancelable, so it stays until hideSpinner.
        spinner = ProgressDialog.show(this, null, message, true, false);
    }

    protected void hideSpinner() {
        if (spinner != null) {
            spinner.dismiss();
            spinner = null;
        }
    }

    public void onBackButtonClick(View view) {
        onBackPressed();
    }
}
