/*
 * Wraps an included toolbar and its title text view; the toolbar is the binding's root, so there
 * is no separate container view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of a toolbar with its own title text, included by the find-parking screen.
 */
public final class TitleToolbarBinding implements ViewBinding {
    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    private TitleToolbarBinding(@NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTitle) {
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public MaterialToolbar getRoot() {
        return toolbar;
    }

    @NonNull
    public static TitleToolbarBinding bind(@NonNull View rootView) {
        // rootView must itself be the MaterialToolbar, or the cast throws; the title text view is
        // searched for beneath it.
        return new TitleToolbarBinding((MaterialToolbar) rootView, rootView.findViewById(R.id.toolbarTitle));
    }
}
