/*
 * Binds a row rooted at a RelativeLayout that holds an icon image, a text label and an arrow
 * image. inflate creates the image_text layout and hands it to bind, which resolves the three
 * children in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding2 implements ViewBinding {
    public final ImageView arrow;
    /**
     * Looked up under the id row_icon.
     */
    public final ImageView icon;
    public final TextView label;
    private final RelativeLayout rootView;

    private ImageTextBinding2(RelativeLayout rootView, ImageView icon, TextView label, ImageView arrow) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
        this.arrow = arrow;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attach set to false so the returned view is the row's own root, then attaches
     * it manually if asked. parent cannot be null in that case.
     */
    public static ImageTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTextBinding2 bind(View rootView) {
        int id = R.id.row_icon;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.label;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.arrow;
                ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                if (imageView2 != null) {
                    return new ImageTextBinding2((RelativeLayout) rootView, imageView, textView, imageView2);
                }
            }
        }
        // id holds the last id tried, for example R.id.arrow when icon and label were found but
        // the arrow was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
