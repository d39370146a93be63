/*
 * Binds a LinearLayout screen holding StatusViews, an inner content LinearLayout, an
 * EmptyViewRecyclerView, a title and a MaterialToolbar. The root is also kept as linearLayout.
 * Only bind is offered. It checks the children in a fixed order, casts the root after the first
 * check, and throws, naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;

public final class LinearListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final StatusViews statusViews;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final EmptyViewRecyclerView emptyRecyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private and called only from bind once all five lookups have succeeded, so every field is
     * non-null.
     */
    private LinearListBinding(@NonNull LinearLayout rootView, @NonNull StatusViews statusViews,
                              @NonNull LinearLayout linearLayout, @NonNull LinearLayout contentLayout,
                              @NonNull EmptyViewRecyclerView emptyRecyclerView,
                              @NonNull TextView titleText, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.statusViews = statusViews;
        this.linearLayout = linearLayout;
        this.contentLayout = contentLayout;
        this.emptyRecyclerView = emptyRecyclerView;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearListBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        missingId: {
            // status_views is checked before the root's type, so its absence is reported even when
            // the root is not a LinearLayout.
            id = R.id.status_views;
            StatusViews statusViews = ViewBindings.findChildViewById(rootView, id);
            if (statusViews == null) {
                break missingId;
            }

            // This is the root itself, not a child. findChildViewById never returns rootView, so
            // the root is cast instead, and a root of another type throws ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) rootView;

            // This is a second LinearLayout found below the root, separate from linearLayout. The
            // two fields hold different objects.
            id = R.id.list_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.empty_recycler_view;
            EmptyViewRecyclerView emptyRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (emptyRecyclerView == null) {
                break missingId;
            }

            // Example: with list_title_text absent, id is R.id.list_title_text at the break, the
            // toolbar lookup is skipped, and the message names list_title_text.
            id = R.id.list_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // R.id.toolbar is shared with other bindings. The search is limited to this root's
            // descendants, so only this screen's toolbar can match.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // linearLayout and the value returned by getRoot() are the same object.
            return new LinearListBinding((LinearLayout) rootView, statusViews, linearLayout,
                    contentLayout, emptyRecyclerView, titleText, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
