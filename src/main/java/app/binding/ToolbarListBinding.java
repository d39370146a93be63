/*
 * Binds a layout whose root is a LinearLayout and holds a RecyclerView and a MaterialToolbar. bind
 * checks both by ID and throws a NullPointerException naming the first one missing. inflate
 * inflates the layout resource and then runs the same bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarListBinding implements ViewBinding {

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    private ToolbarListBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar materialToolbar) {
        this.rootView = linearLayout;
        this.itemList = recyclerView;
        this.toolbar = materialToolbar;
    }

    @NonNull
    public static ToolbarListBinding bind(@NonNull View view) {
        // The RecyclerView is checked first. If both views are absent, the message names this ID.
        int id = 2131230771;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = 2131231877;
            MaterialToolbar materialToolbar = ViewBindings.findChildViewById(view, id);
            if (materialToolbar != null) {
                // The passed view must itself be a LinearLayout. Otherwise this cast throws
                // ClassCastException after both children were found.
                return new ToolbarListBinding((LinearLayout) view, recyclerView, materialToolbar);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, or addView throws.
     */
    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes LayoutInflater return this layout's root rather than the parent,
        // which is the view bind expects. The parent, if given, still supplies layout parameters.
        View inflate = layoutInflater.inflate(2131427492, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
