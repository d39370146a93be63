package app.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a screen that is a single frame, the container of an activity's router.
 */
public final class PlainFrameBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private PlainFrameBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlainFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root's own layout params are dropped. Whatever adds this
        // frame supplies its own.
        return new PlainFrameBinding((FrameLayout) inflater.inflate(R.layout.plain_frame, null, false));
    }
}
