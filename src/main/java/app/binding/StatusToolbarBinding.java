/*
 * Holds typed references to a StatusViews widget, a toolbar and an EmptyViewRecyclerView under a
 * LinearLayout root. inflate creates the status_toolbar layout and always returns through bind.
 * bind finds the three children by the ids status_views, status_toolbar and status_list and throws
 * a NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;

public final class StatusToolbarBinding implements ViewBinding {
    public final EmptyViewRecyclerView list;
    private final LinearLayout rootView;
    public final StatusViews statusViews;
    public final MaterialToolbar toolbar;

    private StatusToolbarBinding(LinearLayout rootView, StatusViews statusViews, MaterialToolbar toolbar, EmptyViewRecyclerView list) {
        this.rootView = rootView;
        this.statusViews = statusViews;
        this.toolbar = toolbar;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The inflater is told not to attach, so it returns the layout root. Attaching is then done by
     * addView when requested, which needs a non-null parent.
     */
    public static StatusToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.status_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StatusToolbarBinding bind(View rootView) {
        int id = R.id.status_views;
        StatusViews statusViews = ViewBindings.findChildViewById(rootView, id);
        if (statusViews != null) {
            id = R.id.status_toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = R.id.status_list;
                EmptyViewRecyclerView list = ViewBindings.findChildViewById(rootView, id);
                if (list != null) {
                    return new StatusToolbarBinding((LinearLayout) rootView, statusViews, toolbar, list);
                }
            }
        }
        // Example: if status_views is found but status_toolbar is not, id is R.id.status_toolbar
        // and the list lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
