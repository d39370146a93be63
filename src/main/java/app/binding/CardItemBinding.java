/*
 * Holds references to the four required children of a layout whose root is a MaterialCardView.
 * bind looks each child up by resource ID in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names that resource. Only when all four are found
 * does it pass them, with the cast root, to the private constructor. Callers pass a root that is
 * already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout cardContent;

    @NonNull
    public final ImageView cardImage;

    @NonNull
    public final ProgressBar imageLoadingProgress;

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView textDescription;

    private CardItemBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout cardContent, @NonNull ImageView cardImage, @NonNull ProgressBar imageLoadingProgress, @NonNull TextView textDescription) {
        this.rootView = rootView;
        this.cardContent = cardContent;
        this.cardImage = cardImage;
        this.imageLoadingProgress = imageLoadingProgress;
        this.textDescription = textDescription;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // `id` is reassigned before each lookup. When a lookup returns null and control falls
        // through, the throw below therefore names the view that failed, not the first one
        // checked.
        int id = 2131230975;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout != null) {
            id = 2131231320;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = 2131231674;
                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = 2131231901;
                    TextView textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        // The cast requires the passed view itself to be a MaterialCardView. Any
                        // other root type fails here with ClassCastException, even when every
                        // child was found.
                        return new CardItemBinding((MaterialCardView) rootView, constraintLayout, imageView, progressBar, textView);
                    }
                }
            }
        }
        // Reached only after some lookup returned null. `id` still holds that lookup's ID, and
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    // androidx.viewbinding.ViewBinding
    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }
}
