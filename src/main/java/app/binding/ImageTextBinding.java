/*
 * Binds a RelativeLayout root that holds an ImageView and a TextView. The root is also exposed a
 * second time as contentLayout. Only bind is offered. It checks the image, takes the root by cast,
 * then checks the text, and throws naming the first id that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView textView;

    private ImageTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
                             @NonNull RelativeLayout contentLayout, @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        missingId: {
            // The image is looked up before the root is cast. A missing image_view is reported as
            // a NullPointerException even if the root is not a RelativeLayout.
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // contentLayout is the root itself, taken by cast because findChildViewById never
            // matches rootView. The cast throws ClassCastException here for a root of another
            // type.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Both rootView and contentLayout refer to the same RelativeLayout.
            return new ImageTextBinding((RelativeLayout) rootView, imageView, contentLayout,
                    textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
