/*
 * Holds the location request layout's root and its enable button, looked up once at inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the row asking for the location, with its enable button.
 */
public final class LocationRequestBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View locationNotEnabledButton;

    private LocationRequestBinding(@NonNull View rootView, @NonNull View locationNotEnabledButton) {
        this.rootView = rootView;
        this.locationNotEnabledButton = locationNotEnabledButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationRequestBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent supplies layout params without the view
        // being added; the view is added only when attachToParent is true.
        View root = inflater.inflate(R.layout.location_request, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The button is looked up under the new root, not the whole parent, so views in other rows
        // are not matched.
        return new LocationRequestBinding(root, root.findViewById(R.id.location_not_enabled_button));
    }
}
