/*
 * Binds the SMS settings layout into typed fields. inflate builds the layout and defers to bind,
 * which looks up all twelve children by id in a fixed order, stops at the first one missing, and
 * then casts each found view to its field's type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.PhoneNumberEditText;

/**
 * Binds the SMS settings layout: the country row, the phone field with its clear button, the
 * receipt and reminder switches, confirm and cancel, and a progress bar over them.
 */
public final class SettingsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout selectCountryLayout;
    public final ImageView countryButtonImage;
    public final TextView countryName;
    public final ImageView countryButton;
    public final LinearLayout container;
    public final PhoneNumberEditText phoneNumberEditText;
    public final ImageView clearButton;
    public final SwitchCompat swReceipts;
    public final SwitchCompat swReminders;
    public final Button btnConfirm;
    public final Button btnCancel;
    public final ProgressBar progress;

    private SettingsBinding(FrameLayout rootView, LinearLayout selectCountryLayout, ImageView countryButtonImage,
                            TextView countryName, ImageView countryButton, LinearLayout container,
                            PhoneNumberEditText phoneNumberEditText, ImageView clearButton, SwitchCompat swReceipts,
                            SwitchCompat swReminders, Button btnConfirm, Button btnCancel, ProgressBar progress) {
        this.rootView = rootView;
        this.selectCountryLayout = selectCountryLayout;
        this.countryButtonImage = countryButtonImage;
        this.countryName = countryName;
        this.countryButton = countryButton;
        this.container = container;
        this.phoneNumberEditText = phoneNumberEditText;
        this.clearButton = clearButton;
        this.swReceipts = swReceipts;
        this.swReminders = swReminders;
        this.btnConfirm = btnConfirm;
        this.btnCancel = btnCancel;
        this.progress = progress;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static SettingsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent but unattached, so bind always receives the settings
        // FrameLayout; it is attached by hand afterwards when attachToParent is true.
        View root = inflater.inflate(R.layout.sms_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBinding bind(View rootView) {
        // The position of each id here is the index its view gets in views and the index the
        // constructor call below reads, so phone_container at index 4 ends up as container;
        // inserting or reordering an id means shifting every later index in that call as well.
        int[] ids = {R.id.select_country_layout, R.id.country_button_image, R.id.country_name, R.id.country_button,
                R.id.phone_container, R.id.phone_number_edit_text, R.id.clear_button, R.id.sw_receipts,
                R.id.sw_reminders, R.id.btn_confirm, R.id.btn_cancel, R.id.progress};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // A miss throws at once with that id's resource name, so only the first missing view
            // in array order is reported and the views found before it are dropped.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast must match the view's real class in the layout, for example index 5 must be a
        // PhoneNumberEditText, and the root must be a FrameLayout, or this line throws a
        // ClassCastException.
        return new SettingsBinding((FrameLayout) rootView, (LinearLayout) views[0], (ImageView) views[1],
                (TextView) views[2], (ImageView) views[3], (LinearLayout) views[4], (PhoneNumberEditText) views[5],
                (ImageView) views[6], (SwitchCompat) views[7], (SwitchCompat) views[8], (Button) views[9],
                (Button) views[10], (ProgressBar) views[11]);
    }
}
