/*
 * Wraps an already-inflated app bar in typed fields for its collapsing layout and its toolbar.
 * Only bind builds it: it checks each required child in turn and throws as soon as one is missing,
 * naming that child's resource.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of an app bar whose title collapses into its toolbar, included by screens with a list.
 */
public final class CollapsingToolbarBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final MaterialToolbar toolbar;

    private CollapsingToolbarBinding(@NonNull AppBarLayout rootView,
                                     @NonNull CollapsingToolbarLayout collapsingToolbar,
                                     @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollapsingToolbarBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to one shared error path; id always holds
        // the last id tried, so if collapsing_toolbar is found but toolbar is not, the message
        // names toolbar.
        missingId: {
            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView must itself be the AppBarLayout, or this cast throws; the two children are
            // searched for below it.
            return new CollapsingToolbarBinding((AppBarLayout) rootView, collapsingToolbar, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
