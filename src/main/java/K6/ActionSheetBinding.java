/*
 * Holds the views of the nearby-zones action sheet layout so callers reach them as fields instead
 * of by id. The static inflate builds the layout, adds it to a parent only when asked, and looks
 * up the sheet and its content container below the CoordinatorLayout root; getRoot hands back that
 * root.
 */
package K6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import io.parking.core.R;

/**
 * Binding of the nearby-zones bottom sheet: the sheet (the view with the BottomSheetBehavior) and
 * the container its content goes into.
 */
public final class ActionSheetBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final View nearbyZonesBottomSheet;

    @NonNull
    public final View nearbyZonesBottomSheetContent;

    private ActionSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull View nearbyZonesBottomSheet,
                               @NonNull View nearbyZonesBottomSheetContent) {
        this.rootView = rootView;
        this.nearbyZonesBottomSheet = nearbyZonesBottomSheet;
        this.nearbyZonesBottomSheetContent = nearbyZonesBottomSheetContent;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflating against the parent without attaching lets the layout params be built for that
        // parent while the returned view stays the sheet's own root; it is added by hand only when
        // attachToParent is set and a parent exists.
        View root = inflater.inflate(R.layout.action_sheet, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ActionSheetBinding((CoordinatorLayout) root, root.findViewById(R.id.nearby_zones_bottom_sheet),
                root.findViewById(R.id.nearby_zones_bottom_sheet_content));
    }
}
