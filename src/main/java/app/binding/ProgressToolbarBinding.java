/*
 * Holds typed references to a content container, a progress bar, an overlay container and a
 * toolbar within a CoordinatorLayout root. bind, the only factory, resolves these four children by
 * id in that order. It returns a binding with all of them set, or throws a NullPointerException
 * naming the first id that was not found.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

public final class ProgressToolbarBinding implements ViewBinding {
    /**
     * contentContainer and overlay are both RelativeLayouts. bind passes them to the constructor
     * in that order, so their argument positions must not be swapped.
     */
    public final RelativeLayout contentContainer;
    public final ProgressBar progressBar;
    public final RelativeLayout overlay;
    private final CoordinatorLayout rootView;
    public final MaterialToolbar toolbar;

    private ProgressToolbarBinding(CoordinatorLayout rootView, RelativeLayout contentContainer, ProgressBar progressBar, RelativeLayout overlay, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.progressBar = progressBar;
        this.overlay = overlay;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ProgressToolbarBinding bind(View rootView) {
        int id = R.id.content_container;
        RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
        if (relativeLayout != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.overlay;
                RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
                if (relativeLayout2 != null) {
                    id = R.id.toolbar;
                    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        return new ProgressToolbarBinding((CoordinatorLayout) rootView, relativeLayout, progressBar, relativeLayout2, toolbar);
                    }
                }
            }
        }
        // Example: if content_container and progress_bar are found but overlay is not, id is
        // R.id.overlay when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
