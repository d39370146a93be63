/*
 * Binds a layout whose root is a RelativeLayout and exposes eighteen required descendants. Two of
 * them are included sub-layouts, each wrapped in its own CardImageBinding. bind checks the
 * children in a fixed nested chain and keeps the current ID in `id`, so the single throw at the
 * end can name the first one missing. inflate inflates the layout resource, optionally adds it to
 * a parent and then runs the same bind, so freshly inflated and existing views pass the same
 * checks. getRoot hands back the root with its concrete RelativeLayout type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;

public final class DetailScreenBinding implements ViewBinding {

    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final TextView cardBrandText;

    @NonNull
    public final View cardInfoDivider;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final CoordinatorLayout footerLayout;

    @NonNull
    public final LoadingButton headerCloseButton;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final RecyclerView mapView;

    @NonNull
    public final LinearLayout mapWrapper;

    @NonNull
    public final LinearLayout paymentCardLayout;

    /**
     * Created by CardImageBinding.bind from the included view found eighth in bind. Views inside
     * that sub-layout are reached through this object, not through fields of this class.
     */
    @NonNull
    public final CardImageBinding paymentCardLayout2;

    @NonNull
    public final LinearLayout paymentCardLayout3;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final ImageView removeCardImage;

    /**
     * A second CardImageBinding, built from the included view found ninth. It has the same type as
     * paymentCardLayout2, so swapping the two in the constructor call would still compile.
     */
    @NonNull
    public final CardImageBinding removeCardImage2;

    @NonNull
    public final AlphaButton removeLoadingProgress;

    /**
     * Private and returned by getRoot. bind obtains it by casting the passed view, so only a
     * RelativeLayout root can be bound.
     */
    @NonNull
    private final RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Parameter order differs from field declaration order, and bind passes all nineteen arguments
     * by position. Several parameters share a type: three TextViews, five LinearLayouts, two plain
     * Views and two CardImageBindings. A reordering therefore compiles and silently wires the
     * wrong views. For example, the TextView found fifth in bind becomes cardBrandText and the one
     * found sixth becomes headerTitle.
     */
    private DetailScreenBinding(@NonNull RelativeLayout rootView, @NonNull View divider, @NonNull CoordinatorLayout footerLayout, @NonNull LinearLayout actionContainer, @NonNull ConstraintLayout footerContainer, @NonNull TextView cardBrandText, @NonNull TextView headerTitle, @NonNull AlphaButton removeLoadingProgress, @NonNull CardImageBinding paymentCardLayout2, @NonNull CardImageBinding removeCardImage2, @NonNull LoadingButton headerCloseButton, @NonNull LinearLayout header, @NonNull RecyclerView mapView, @NonNull LinearLayout mapWrapper, @NonNull LinearLayout paymentCardLayout, @NonNull LinearLayout paymentCardLayout3, @NonNull View cardInfoDivider, @NonNull ImageView removeCardImage, @NonNull TextView priceText) {
        this.rootView = rootView;
        this.divider = divider;
        this.footerLayout = footerLayout;
        this.actionContainer = actionContainer;
        this.footerContainer = footerContainer;
        this.cardBrandText = cardBrandText;
        this.headerTitle = headerTitle;
        this.removeLoadingProgress = removeLoadingProgress;
        this.paymentCardLayout2 = paymentCardLayout2;
        this.removeCardImage2 = removeCardImage2;
        this.headerCloseButton = headerCloseButton;
        this.header = header;
        this.mapView = mapView;
        this.mapWrapper = mapWrapper;
        this.paymentCardLayout = paymentCardLayout;
        this.paymentCardLayout3 = paymentCardLayout3;
        this.cardInfoDivider = cardInfoDivider;
        this.removeCardImage = removeCardImage;
        this.priceText = priceText;
    }

    @NonNull
    public static DetailScreenBinding bind(@NonNull View rootView) {
        // Each lookup is preceded by an assignment to `id`, which is what lets the fall-through
        // throw report the failing resource. This first lookup passes the literal rather than
        // `id`. The two values are equal, so the report is still correct, but editing one without
        // the other would make the message name the wrong view.
        int id = 2131230897;
        View divider = ViewBindings.findChildViewById(rootView, 2131230897);
        if (divider != null) {
            id = 2131230898;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout != null) {
                id = 2131230919;
                LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                if (linearLayout != null) {
                    id = 2131231125;
                    ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
                    if (constraintLayout != null) {
                        id = 2131231129;
                        TextView textView = ViewBindings.findChildViewById(rootView, id);
                        if (textView != null) {
                            id = 2131231130;
                            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                            if (textView2 != null) {
                                id = 2131231132;
                                AlphaButton alphaButton = ViewBindings.findChildViewById(rootView, id);
                                if (alphaButton != null) {
                                    id = 2131231148;
                                    // The included layout is located by its include ID, and
                                    // CardImageBinding.bind then runs on that sub-tree at once. If
                                    // it throws, the exception leaves this method immediately, and
                                    // none of the later lookups in this chain run.
                                    View cardImageBinding = ViewBindings.findChildViewById(rootView, 2131231148);
                                    if (cardImageBinding != null) {
                                        CardImageBinding binding = CardImageBinding.bind(cardImageBinding);
                                        id = 2131231214;
                                        View cardImageBinding2 = ViewBindings.findChildViewById(rootView, 2131231214);
                                        if (cardImageBinding2 != null) {
                                            // Same pattern for the second included layout. Both
                                            // nested bindings are built before any of the
                                            // plain-view lookups that follow.
                                            CardImageBinding binding2 = CardImageBinding.bind(cardImageBinding2);
                                            id = 2131231485;
                                            // The generic lookup result is assigned to a specific
                                            // widget class. If the view at this ID has a different
                                            // class, a ClassCastException is thrown instead of the
                                            // missing-view exception.
                                            LoadingButton button = ViewBindings.findChildViewById(rootView, id);
                                            if (button != null) {
                                                id = 2131231486;
                                                LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                if (linearLayout2 != null) {
                                                    id = 2131231620;
                                                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                                    if (recyclerView != null) {
                                                        id = 2131231621;
                                                        LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                        if (linearLayout3 != null) {
                                                            id = 2131231725;
                                                            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
                                                            if (linearLayout4 != null) {
                                                                id = 2131231726;
                                                                LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
                                                                if (linearLayout5 != null) {
                                                                    id = 2131231727;
                                                                    View cardInfoDivider = ViewBindings.findChildViewById(rootView, 2131231727);
                                                                    if (cardInfoDivider != null) {
                                                                        id = 2131231729;
                                                                        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (imageView != null) {
                                                                            id = 2131231730;
                                                                            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textView3 != null) {
                                                                                // Reached only when all eighteen lookups returned
                                                                                // non-null. The root cast happens last, so a root of
                                                                                // the wrong type is detected only after every child
                                                                                // check has passed.
                                                                                return new DetailScreenBinding((RelativeLayout) rootView, divider, coordinatorLayout, linearLayout, constraintLayout, textView, textView2, alphaButton, binding, binding2, button, linearLayout2, recyclerView, linearLayout3, linearLayout4, linearLayout5, cardInfoDivider, imageView, textView3);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Common exit for every null branch. No partial binding is ever returned; the caller gets
        // either a complete object or this exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Because attachToRoot is false, the parent only supplies layout parameters here. When
     * attachToParent is true the parent must be non-null, since addView is then called on it.
     */
    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes LayoutInflater return the layout's own root instead of the parent,
        // and that root is what bind has to receive.
        View root = layoutInflater.inflate(2131427575, viewGroup, false);
        if (attachToParent) {
            // The view is added before bind runs. If bind throws, the new view stays attached to
            // the parent.
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
