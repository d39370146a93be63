/*
 * Gives the find-parking screen typed access to its toolbar, its map container and its bottom
 * sheet container, all looked up once after the layout is inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the find-parking screen: the toolbar, the map's container and the sheets' containers.
 */
public final class FragmentFindParkingBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TitleToolbarBinding toolbarLayout;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final FrameLayout bottomSheetContainer;

    private FragmentFindParkingBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The included toolbar view goes to TitleToolbarBinding.bind, which casts it to
        // MaterialToolbar, so that include's root must be the toolbar itself.
        this.toolbarLayout = TitleToolbarBinding.bind(rootView.findViewById(R.id.toolbarLayout));
        this.mapContainer = rootView.findViewById(R.id.mapContainer);
        this.bottomSheetContainer = rootView.findViewById(R.id.bottomSheetContainer);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFindParkingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // parent and attachToParent reach the inflater unchanged, and the constructor looks every
        // view up below whatever view the inflater returns.
        return new FragmentFindParkingBinding(inflater.inflate(R.layout.fragment_find_parking, parent, attachToParent));
    }
}
