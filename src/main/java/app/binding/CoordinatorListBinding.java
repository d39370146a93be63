/*
 * Binds a CoordinatorLayout root holding StatusViews, an EmptyViewRecyclerView and an included
 * layout that has its own CollapsingToolbarBinding. bind checks the children in order and, for the
 * include, delegates to CollapsingToolbarBinding.bind. It then stores that nested binding
 * alongside its own views. The binding either returns with every field set or stops, naming the
 * first view it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;

public final class CoordinatorListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final StatusViews statusViews;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final EmptyViewRecyclerView emptyRecyclerView;

    @NonNull
    public final CollapsingToolbarBinding includedBinding;

    /**
     * Private, and called only after the nested binding has also been built, so includedBinding is
     * never null.
     */
    private CoordinatorListBinding(@NonNull CoordinatorLayout rootView,
                                   @NonNull StatusViews statusViews,
                                   @NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull EmptyViewRecyclerView emptyRecyclerView,
                                   @NonNull CollapsingToolbarBinding includedBinding) {
        this.rootView = rootView;
        this.statusViews = statusViews;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyRecyclerView = emptyRecyclerView;
        this.includedBinding = includedBinding;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorListBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        missingId: {
            // status_views is checked before the root's type. A missing status view is reported as
            // a NullPointerException even when the root is not a CoordinatorLayout.
            id = R.id.status_views;
            StatusViews statusViews = ViewBindings.findChildViewById(rootView, id);
            if (statusViews == null) {
                break missingId;
            }

            // The field is the root itself, because findChildViewById searches only below rootView
            // and would never return the root. The cast throws ClassCastException here if the root
            // is of another type.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.empty_recycler_view;
            EmptyViewRecyclerView emptyRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (emptyRecyclerView == null) {
                break missingId;
            }

            id = R.id.included_binding;
            // Looked up as a plain View because the include's root type is left to CollapsingToolbarBinding.
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            // The included layout is bound separately, so a view missing inside it throws from
            // CollapsingToolbarBinding.bind with that view's id, not from this method.
            CollapsingToolbarBinding binding_includedBinding = CollapsingToolbarBinding.bind(includedBinding);

            // coordinatorLayout and the value returned by getRoot() are the same object.
            return new CoordinatorListBinding((CoordinatorLayout) rootView, statusViews,
                    coordinatorLayout, emptyRecyclerView, binding_includedBinding);
        }
        // This branch is reached only for status_views, empty_recycler_view or included_binding.
        // An absent view deeper in the include is reported by the nested bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
