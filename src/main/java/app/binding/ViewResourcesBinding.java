/*
 * Binds the resources screen: a CoordinatorLayout root holding an included collapsing app bar,
 * wrapped in its own CollapsingToolbarBinding, and a RecyclerView. bind checks the required
 * children in order and throws on the first one missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the resources screen: a collapsing app bar over a list.
 */
public final class ViewResourcesBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CollapsingToolbarBinding toolbarLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private ViewResourcesBinding(@NonNull CoordinatorLayout rootView,
                                 @NonNull CollapsingToolbarBinding toolbarLayout,
                                 @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewResourcesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar_layout;
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // The nested bind runs before recycler_view is looked up and throws its own error
            // naming collapsing_toolbar or toolbar if either is absent inside the app bar, so a
            // broken app bar is reported ahead of a missing list.
            CollapsingToolbarBinding toolbarLayoutBinding = CollapsingToolbarBinding.bind(toolbarLayout);

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be the CoordinatorLayout; the cast throws otherwise.
            return new ViewResourcesBinding((CoordinatorLayout) rootView, toolbarLayoutBinding, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
