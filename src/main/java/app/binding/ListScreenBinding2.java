/*
 * Binds a layout whose root is a CoordinatorLayout and exposes thirty-one required descendants.
 * Five of them are included sub-layouts, each turned into its own binding object while the lookup
 * chain runs. bind nests one level per view, and the first null ends the chain. The shared `id`
 * variable then tells the final throw which resource was missing. Only when every lookup succeeds
 * does the private constructor receive the views. inflate inflates the layout resource and feeds
 * its root into the same bind, and getRoot returns that root with its concrete type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;

public final class ListScreenBinding2 implements ViewBinding {

    @NonNull
    public final LinearLayout actionContainer;

    /**
     * Built by InfoPanelBinding.bind from the included view found twelfth in bind. Children of
     * that sub-layout are reached through this object rather than through fields here.
     */
    @NonNull
    public final InfoPanelBinding actionLayout;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final LinearLayout bottomAction;

    @NonNull
    public final TextView bottomActionText;

    @NonNull
    public final ImageView bottomIcon;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final ConstraintLayout bottomePanel;

    /**
     * Built by ButtonPanelBinding.bind from the included view found fourteenth. It is the last of
     * the five nested bindings created during the chain.
     */
    @NonNull
    public final ButtonPanelBinding cardLayout;

    @NonNull
    public final LinearLayout cardWrapper;

    @NonNull
    public final LinearLayout cardinfo;

    @NonNull
    public final TextView countText;

    @NonNull
    public final View divider;

    /**
     * Built by ActionButtonsBinding.bind from the included view found eleventh. That is one step
     * before the view behind actionLayout, even though its ID is the larger of the two.
     */
    @NonNull
    public final ActionButtonsBinding footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView headerSubtitle;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final LinearLayout headerView;

    @NonNull
    public final EmptyViewRecyclerView itemsList;

    /**
     * Built by ListHeaderBinding.bind from the included view found fifth, between the lookups for
     * cardinfo and priceContainer.
     */
    @NonNull
    public final ListHeaderBinding listHeader;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final NestedScrollView mainScroll;

    @NonNull
    public final TextView mainSubtitle;

    @NonNull
    public final ConstraintLayout mainTitleRow;

    @NonNull
    public final TextView mainTitleText;

    /**
     * Built by SummaryItemBinding.bind from the third lookup. That bind performs eleven lookups of
     * its own and throws on its first missing child before this chain continues.
     */
    @NonNull
    public final SummaryItemBinding planChangeHeader;

    @NonNull
    public final RelativeLayout priceContainer;

    @NonNull
    public final TextView priceText;

    /**
     * Private and exposed only through getRoot. bind fills it by casting the passed view, so the
     * layout root must be a CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView statusText;

    /**
     * Fields are assigned from parameters whose order is neither the field order nor alphabetical,
     * and bind passes thirty-two arguments by position. Eleven TextViews, five LinearLayouts,
     * three ImageViews and two ConstraintLayouts share types, so swapping any same-typed pair
     * compiles and mis-wires the screen. Example: the TextView from the fifteenth lookup is stored
     * in headerTitle, and the one from the seventeenth in headerSubtitle.
     */
    private ListScreenBinding2(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout actionContainer, @NonNull TextView amountText, @NonNull SummaryItemBinding planChangeHeader, @NonNull LinearLayout cardinfo, @NonNull ListHeaderBinding listHeader, @NonNull RelativeLayout priceContainer, @NonNull TextView priceText, @NonNull EmptyViewRecyclerView itemsList, @NonNull TextView mainSubtitle, @NonNull TextView mainTitleText, @NonNull ActionButtonsBinding footerLayout, @NonNull InfoPanelBinding actionLayout, @NonNull LinearLayout cardWrapper, @NonNull ButtonPanelBinding cardLayout, @NonNull TextView headerTitle, @NonNull LinearLayout headerView, @NonNull TextView headerSubtitle, @NonNull ImageView arrowIcon, @NonNull TextView statusText, @NonNull TextView countText, @NonNull TextView bottomText, @NonNull View divider, @NonNull ImageView bottomIcon, @NonNull LinearLayout bottomAction, @NonNull TextView bottomActionText, @NonNull ImageView statusIcon, @NonNull TextView footerText, @NonNull ConstraintLayout bottomePanel, @NonNull ProgressBar loadingIndicator, @NonNull NestedScrollView mainScroll, @NonNull ConstraintLayout mainTitleRow) {
        this.rootView = rootView;
        this.actionContainer = actionContainer;
        this.amountText = amountText;
        this.planChangeHeader = planChangeHeader;
        this.cardinfo = cardinfo;
        this.listHeader = listHeader;
        this.priceContainer = priceContainer;
        this.priceText = priceText;
        this.itemsList = itemsList;
        this.mainSubtitle = mainSubtitle;
        this.mainTitleText = mainTitleText;
        this.footerLayout = footerLayout;
        this.actionLayout = actionLayout;
        this.cardWrapper = cardWrapper;
        this.cardLayout = cardLayout;
        this.headerTitle = headerTitle;
        this.headerView = headerView;
        this.headerSubtitle = headerSubtitle;
        this.arrowIcon = arrowIcon;
        this.statusText = statusText;
        this.countText = countText;
        this.bottomText = bottomText;
        this.divider = divider;
        this.bottomIcon = bottomIcon;
        this.bottomAction = bottomAction;
        this.bottomActionText = bottomActionText;
        this.statusIcon = statusIcon;
        this.footerText = footerText;
        this.bottomePanel = bottomePanel;
        this.loadingIndicator = loadingIndicator;
        this.mainScroll = mainScroll;
        this.mainTitleRow = mainTitleRow;
    }

    /**
     * rootView must be the inflated root of this layout. The lookups search below it, and the root
     * itself is only cast once all children are found.
     */
    @NonNull
    public static ListScreenBinding2 bind(@NonNull View rootView) {
        // `id` is set before each lookup. When a lookup misses, the exit at the bottom therefore
        // reports that exact resource rather than an earlier one.
        int id = 2131230922;
        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout != null) {
            id = 2131231001;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = 2131231149;
                // Lookups for included layouts pass the literal ID while `id` holds the same
                // number. Changing one without the other would make a failure report the wrong
                // resource.
                View summaryItemView = ViewBindings.findChildViewById(rootView, 2131231149);
                if (summaryItemView != null) {
                    // SummaryItemBinding.bind runs on this sub-tree straight away. Its eleven
                    // lookups must all succeed, or its exception escapes this method and the
                    // remaining lookups here are skipped.
                    SummaryItemBinding summaryItemBinding = SummaryItemBinding.bind(summaryItemView);
                    id = 2131231150;
                    LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout2 != null) {
                        id = 2131231301;
                        View listHeaderView = ViewBindings.findChildViewById(rootView, 2131231301);
                        if (listHeaderView != null) {
                            // ListHeaderBinding.bind is called the same way. Whatever it throws
                            // propagates unchanged, so a failure message can name a resource
                            // inside the included layout rather than one belonging to this layout.
                            ListHeaderBinding listHeaderBinding = ListHeaderBinding.bind(listHeaderView);
                            id = 2131231343;
                            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
                            if (relativeLayout != null) {
                                id = 2131231344;
                                TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    id = 2131231345;
                                    // The generic result is assigned to EmptyViewRecyclerView. A
                                    // view of another class at this ID causes a ClassCastException
                                    // rather than the missing-view exception.
                                    EmptyViewRecyclerView emptyViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
                                    if (emptyViewRecyclerView != null) {
                                        id = 2131231416;
                                        TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                        if (textView3 != null) {
                                            id = 2131231513;
                                            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                            if (textView4 != null) {
                                                id = 2131231556;
                                                // This lookup runs before the one for 2131231554,
                                                // although its ID is larger. The order of these
                                                // blocks decides what is reported, so if both views
                                                // are absent the error names 2131231556.
                                                View actionButtonsView = ViewBindings.findChildViewById(rootView, 2131231556);
                                                if (actionButtonsView != null) {
                                                    ActionButtonsBinding actionButtonsBinding = ActionButtonsBinding.bind(actionButtonsView);
                                                    id = 2131231554;
                                                    View infoPanelView = ViewBindings.findChildViewById(rootView, 2131231554);
                                                    if (infoPanelView != null) {
                                                        // The InfoPanelBinding is built only after the
                                                        // ActionButtonsBinding above has been built
                                                        // successfully.
                                                        InfoPanelBinding infoPanelBinding = InfoPanelBinding.bind(infoPanelView);
                                                        id = 2131231555;
                                                        LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                        if (linearLayout3 != null) {
                                                            id = 2131231557;
                                                            // ButtonPanelBinding is the fifth nested binding.
                                                            // Every lookup after this one returns a plain view.
                                                            View buttonPanelView = ViewBindings.findChildViewById(rootView, 2131231557);
                                                            if (buttonPanelView != null) {
                                                                ButtonPanelBinding buttonPanelBinding = ButtonPanelBinding.bind(buttonPanelView);
                                                                id = 2131231625;
                                                                TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textView5 != null) {
                                                                    id = 2131231736;
                                                                    LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (linearLayout4 != null) {
                                                                        id = 2131231909;
                                                                        TextView textView6 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView6 != null) {
                                                                            id = 2131231941;
                                                                            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageView != null) {
                                                                                id = 2131231943;
                                                                                TextView textView7 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textView7 != null) {
                                                                                    id = 2131232001;
                                                                                    TextView textView8 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textView8 != null) {
                                                                                        id = 2131232002;
                                                                                        TextView textView9 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textView9 != null) {
                                                                                            id = 2131232003;
                                                                                            // dividerView is typed only as View, so any widget
                                                                                            // class at this ID is accepted. The typed lookups
                                                                                            // around it can instead fail with a
                                                                                            // ClassCastException when the class differs.
                                                                                            View dividerView = ViewBindings.findChildViewById(rootView, 2131232003);
                                                                                            if (dividerView != null) {
                                                                                                id = 2131232006;
                                                                                                ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (imageView2 != null) {
                                                                                                    id = 2131232007;
                                                                                                    LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (linearLayout5 != null) {
                                                                                                        id = 2131232010;
                                                                                                        TextView textView10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (textView10 != null) {
                                                                                                            id = 2131232011;
                                                                                                            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (imageView3 != null) {
                                                                                                                id = 2131232017;
                                                                                                                TextView textView11 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (textView11 != null) {
                                                                                                                    id = 2131232020;
                                                                                                                    ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (constraintLayout != null) {
                                                                                                                        id = 2131232021;
                                                                                                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (progressBar != null) {
                                                                                                                            id = 2131232022;
                                                                                                                            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (nestedScrollView != null) {
                                                                                                                                id = 2131232024;
                                                                                                                                ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (constraintLayout2 != null) {
                                                                                                                                    // Reached only when all thirty-one lookups returned
                                                                                                                                    // non-null. The CoordinatorLayout cast runs here,
                                                                                                                                    // last, so a root of the wrong type surfaces only
                                                                                                                                    // after every child check has passed.
                                                                                                                                    return new ListScreenBinding2((CoordinatorLayout) rootView, linearLayout, textView, summaryItemBinding, linearLayout2, listHeaderBinding, relativeLayout, textView2, emptyViewRecyclerView, textView3, textView4, actionButtonsBinding, infoPanelBinding, linearLayout3, buttonPanelBinding, textView5, linearLayout4, textView6, imageView, textView7, textView8, textView9, dividerView, imageView2, linearLayout5, textView10, imageView3, textView11, constraintLayout, progressBar, nestedScrollView, constraintLayout2);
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
        // Shared exit for every null branch. getResourceName turns the recorded `id` into a name
        // for the message, and a NullPointerException is thrown instead of returning a partly
        // filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With attachToRoot false, the parent only contributes layout parameters. If attachToParent is
     * true the parent must be non-null, because addView is then invoked on it.
     */
    @NonNull
    public static ListScreenBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes LayoutInflater return the layout's own root instead of the parent,
        // and that root is what bind needs.
        View root = layoutInflater.inflate(2131427652, viewGroup, false);
        if (attachToParent) {
            // The new view joins the parent before bind validates it. If bind throws, the view
            // remains attached.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Overrides the ViewBinding return type with CoordinatorLayout, so callers get the concrete
     * root class without casting.
     */
    @Override
    // androidx.viewbinding.ViewBinding
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
