/*
 * Binds a layout whose root is a ConstraintLayout and eleven required descendants. One of them is
 * an included sub-layout wrapped in InfoHeaderBinding. ListScreenBinding2.bind calls this bind on
 * one of its included views, so a failure here also aborts that outer binding. Lookups run in a
 * fixed order with the current ID kept in `id`, and the first absent view produces a
 * NullPointerException naming it. The root is also stored as infoContainer.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SummaryItemBinding implements ViewBinding {

    /**
     * Holds the same object as rootView, because bind passes the cast root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout infoContainer;

    @NonNull
    public final TextView infoItem;

    /**
     * Built by InfoHeaderBinding.bind from the included view found eighth. Views inside that
     * sub-layout are reached through this object.
     */
    @NonNull
    public final InfoHeaderBinding infoLayout;

    @NonNull
    public final LinearLayout itemImage;

    @NonNull
    public final TextView itemTitle2;

    @NonNull
    public final LinearLayout leftSection;

    @NonNull
    public final TextView listItem;

    @NonNull
    public final ImageView locationLabel;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout subtitle;

    @NonNull
    public final TextView textList;

    @NonNull
    public final TextView textSection1;

    @NonNull
    public final TextView titleItemText;

    /**
     * Parameter order differs from field declaration order, and bind passes arguments by position.
     * With six TextViews and three LinearLayouts sharing types, a reordering compiles but swaps
     * views. Example: the first lookup's TextView goes to infoItem and the second's to
     * titleItemText.
     */
    private SummaryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView infoItem, @NonNull TextView titleItemText, @NonNull ConstraintLayout infoContainer, @NonNull LinearLayout itemImage, @NonNull TextView listItem, @NonNull TextView textList, @NonNull TextView textSection1, @NonNull TextView itemTitle2, @NonNull InfoHeaderBinding infoLayout, @NonNull LinearLayout leftSection, @NonNull LinearLayout subtitle, @NonNull ImageView locationLabel) {
        this.rootView = rootView;
        this.infoItem = infoItem;
        this.titleItemText = titleItemText;
        this.infoContainer = infoContainer;
        this.itemImage = itemImage;
        this.listItem = listItem;
        this.textList = textList;
        this.textSection1 = textSection1;
        this.itemTitle2 = itemTitle2;
        this.infoLayout = infoLayout;
        this.leftSection = leftSection;
        this.subtitle = subtitle;
        this.locationLabel = locationLabel;
    }

    @NonNull
    public static SummaryItemBinding bind(@NonNull View rootView) {
        // `id` is updated before every lookup. The exit at the end can then name the resource
        // whose lookup returned null.
        int id = 2131231152;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = 2131231153;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                // The cast happens after the second lookup. A non-ConstraintLayout root throws
                // ClassCastException here, but only if the first two TextViews exist.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = 2131231347;
                LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                if (linearLayout != null) {
                    id = 2131231348;
                    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                    if (textView3 != null) {
                        id = 2131231349;
                        TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                        if (textView4 != null) {
                            id = 2131231350;
                            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                            if (textView5 != null) {
                                id = 2131231351;
                                TextView textView6 = ViewBindings.findChildViewById(rootView, id);
                                if (textView6 != null) {
                                    id = 2131231628;
                                    // The literal passed here equals the value just stored in
                                    // `id`. Both must change together, or the failure message
                                    // would name a different resource.
                                    View infoHeaderBinding = ViewBindings.findChildViewById(rootView, 2131231628);
                                    if (infoHeaderBinding != null) {
                                        // InfoHeaderBinding.bind runs at once on the included
                                        // sub-tree. Any exception it throws escapes this method,
                                        // and the final three lookups are skipped.
                                        InfoHeaderBinding binding2 = InfoHeaderBinding.bind(infoHeaderBinding);
                                        id = 2131231945;
                                        LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
                                        if (linearLayout2 != null) {
                                            id = 2131231946;
                                            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
                                            if (linearLayout3 != null) {
                                                id = 2131232005;
                                                ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                                                if (imageView != null) {
                                                    // constraintLayout fills both the first and the
                                                    // fourth parameter, which is how the root becomes
                                                    // infoContainer as well.
                                                    return new SummaryItemBinding(constraintLayout, textView, textView2, constraintLayout, linearLayout, textView3, textView4, textView5, textView6, binding2, linearLayout2, linearLayout3, imageView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Common exit for every null branch. The binding is never returned partly filled.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
