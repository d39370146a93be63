/*
 * Binds a layout whose root is a RelativeLayout and seven required descendants. Two of these are
 * included sub-layouts wrapped by HeaderBinding and PaymentFooterBinding. bind looks them up in a
 * fixed order and records the current ID in `i`, so the final throw can name the first one
 * missing; it then hands everything to the private constructor. The root is cast partway through
 * the chain and is stored both as the root and as infoContainer.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.payment.PaymentSelector;

public final class PaymentPagerBinding implements ViewBinding {

    @NonNull
    public final LoadingButton addCardBtn;

    @NonNull
    public final HeaderBinding deleteCardBtn;

    @NonNull
    public final RelativeLayout infoContainer;

    @NonNull
    public final WormDotsIndicator infoLayout;

    @NonNull
    public final PaymentSelector legalText;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PaymentFooterBinding termsText;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final TextView walletBalance;

    /**
     * Each parameter is stored by position into the field named on its line, and the parameter
     * names differ from those fields. For example, the LoadingButton parameter called infoLayout
     * ends up in addCardBtn, and the TextView called deleteCardBtn ends up in walletBalance. Go by
     * the assignments when changing either side.
     */
    private PaymentPagerBinding(@NonNull RelativeLayout rootView, @NonNull HeaderBinding removeCardImage, @NonNull ViewPager infoContainer, @NonNull LoadingButton infoLayout, @NonNull RelativeLayout widgetsTitleBar, @NonNull WormDotsIndicator legalText, @NonNull PaymentSelector termsText, @NonNull PaymentFooterBinding addCardBtn, @NonNull TextView deleteCardBtn) {
        this.rootView = rootView;
        this.deleteCardBtn = removeCardImage;
        this.viewPager = infoContainer;
        this.addCardBtn = infoLayout;
        this.infoContainer = widgetsTitleBar;
        this.infoLayout = legalText;
        this.legalText = termsText;
        this.termsText = addCardBtn;
        this.walletBalance = deleteCardBtn;
    }

    @NonNull
    public static PaymentPagerBinding bind(@NonNull View view) {
        int i = 2131230838;
        View headerView = ViewBindings.findChildViewById(view, 2131230838);
        if (headerView != null) {
            // HeaderBinding.bind runs on the included root immediately. An exception from it
            // propagates out of this method and stops the remaining lookups.
            HeaderBinding bind = HeaderBinding.bind(headerView);
            i = 2131230949;
            ViewPager viewPager = ViewBindings.findChildViewById(view, 2131230949);
            if (viewPager != null) {
                i = 2131230997;
                LoadingButton loadingButton = ViewBindings.findChildViewById(view, 2131230997);
                if (loadingButton != null) {
                    // The cast happens after the third lookup. A root that is not a RelativeLayout
                    // therefore fails with ClassCastException only once the first three views have
                    // been found.
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    i = 2131231077;
                    WormDotsIndicator wormDotsIndicator = ViewBindings.findChildViewById(view, 2131231077);
                    if (wormDotsIndicator != null) {
                        i = 2131231568;
                        PaymentSelector paymentSelector = ViewBindings.findChildViewById(view, 2131231568);
                        if (paymentSelector != null) {
                            i = 2131231643;
                            View footerView = ViewBindings.findChildViewById(view, 2131231643);
                            if (footerView != null) {
                                // The footer's nested binding is created before the last plain
                                // lookup, so a failure inside it is reported before
                                // walletBalance's view is checked.
                                PaymentFooterBinding bind2 = PaymentFooterBinding.bind(footerView);
                                i = 2131231971;
                                TextView textView = ViewBindings.findChildViewById(view, 2131231971);
                                if (textView != null) {
                                    // relativeLayout is passed twice, filling rootView and
                                    // infoContainer. infoContainer is therefore the root view
                                    // itself, not one of its children.
                                    return new PaymentPagerBinding(relativeLayout, bind, viewPager, loadingButton, relativeLayout, wormDotsIndicator, paymentSelector, bind2, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a null lookup. `i` holds the ID of the view that was not found.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
