/*
 * Holds typed references to the views of the card_item layout, whose root is a MaterialCardView: a
 * divider, title, subtitle, price and status texts, a thumbnail image, and a nested
 * CardItemBinding for the header row. inflate creates the layout and passes it to bind, and bind
 * can also be called on a tree inflated elsewhere. bind looks up each required child by id in a
 * fixed order and throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding3 implements ViewBinding {
    public final MaterialCardView cardView;
    public final View divider;
    public final TextView price;
    public final TextView status;
    public final TextView subtitle;
    public final ImageView thumbnail;
    /**
     * This is the same object as cardView, because bind passes the cast root for both, so getRoot
     * and cardView refer to one view.
     */
    private final MaterialCardView rootView;
    public final TextView title;
    /**
     * Nested binding for the header_row child, built by CardItemBinding.bind while this class's
     * bind runs.
     */
    public final CardItemBinding headerRow;

    private CardItemBinding3(MaterialCardView rootView, MaterialCardView cardView, View divider, TextView title, ImageView thumbnail, TextView subtitle, CardItemBinding headerRow, TextView price, TextView status) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.divider = divider;
        this.title = title;
        this.thumbnail = thumbnail;
        this.subtitle = subtitle;
        this.headerRow = headerRow;
        this.price = price;
        this.status = status;
    }

    @Override
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attach set to false so the call returns the layout's own root and not the
     * parent, then adds it to parent only when asked. parent must be non-null when attachToParent
     * is true, since addView is called on it.
     */
    public static CardItemBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CardItemBinding3 bind(View rootView) {
        // The cast comes before any lookup, so a root that is not a MaterialCardView fails with
        // ClassCastException before any missing child is reported.
        MaterialCardView materialCardView = (MaterialCardView) rootView;
        // id always holds the id being looked up, so when a lookup returns null and control falls
        // out of the nesting, id still names that view.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider != null) {
            id = R.id.card_title;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.thumbnail;
                ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.card_subtitle;
                    TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        id = R.id.header_row;
                        View headerRow = ViewBindings.findChildViewById(rootView, R.id.header_row);
                        if (headerRow != null) {
                            CardItemBinding headerRowBinding = CardItemBinding.bind(headerRow);
                            id = R.id.price;
                            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                            if (textView3 != null) {
                                id = R.id.status;
                                TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                if (textView4 != null) {
                                    return new CardItemBinding3(materialCardView, materialCardView, divider, textView, imageView, textView2, headerRowBinding, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if divider and card_title are found but thumbnail is not, id is R.id.thumbnail
        // here, and the message names that entry in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
