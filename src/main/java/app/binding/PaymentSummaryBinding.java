/*
 * Binds a RelativeLayout payment screen with nine required children: a LoadingButton, a content
 * RelativeLayout, a VideoView, a FeeView, a title, a SonicView, a PaymentSelector, a
 * SensoryBrandingView and a MaterialToolbar. Only bind exists, so the caller passes in a root that
 * is already inflated. bind resolves the nine children one at a time. It either returns a binding
 * with all of them set or throws, naming the first id that could not be found. The fields are
 * final and exposed directly, and the root is returned by getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mastercard.sonic.widget.SonicView;
import com.visa.SensoryBrandingView;

import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.fees.FeeView;
import io.parking.core.ui.widgets.payment.PaymentSelector;

public final class PaymentSummaryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LoadingButton loadingButton;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final FeeView feeView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SonicView sonicView;

    @NonNull
    public final PaymentSelector paymentSelector;

    @NonNull
    public final SensoryBrandingView sensoryBrandingView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private and reached only through bind after all nine lookups, so none of the references
     * passed in is null.
     */
    private PaymentSummaryBinding(@NonNull RelativeLayout rootView, @NonNull LoadingButton loadingButton,
                                  @NonNull RelativeLayout contentLayout, @NonNull VideoView videoView,
                                  @NonNull FeeView feeView, @NonNull TextView titleText,
                                  @NonNull SonicView sonicView, @NonNull PaymentSelector paymentSelector,
                                  @NonNull SensoryBrandingView sensoryBrandingView,
                                  @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.loadingButton = loadingButton;
        this.contentLayout = contentLayout;
        this.videoView = videoView;
        this.feeView = feeView;
        this.titleText = titleText;
        this.sonicView = sonicView;
        this.paymentSelector = paymentSelector;
        this.sensoryBrandingView = sensoryBrandingView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentSummaryBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // Lookups run in the order loading_button, content_layout, video_view, fee_view,
        // title_text, sonic_view, payment_selector, sensory_branding_view, toolbar. Example: if
        // fee_view is absent, id is R.id.fee_view at the break. The five later lookups never run,
        // and the message names fee_view even if other views are also missing.
        missingId: {
            id = R.id.loading_button;
            LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
            if (loadingButton == null) {
                break missingId;
            }

            // Unlike the bindings that take their content layout from the root by cast, this one
            // is a separate RelativeLayout found below the root by id.
            id = R.id.content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.video_view;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.fee_view;
            FeeView feeView = ViewBindings.findChildViewById(rootView, id);
            if (feeView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // SonicView and SensoryBrandingView come from outside libraries. They are required in
            // the same way as the app's own widgets, so a layout without either one fails bind.
            id = R.id.sonic_view;
            SonicView sonicView = ViewBindings.findChildViewById(rootView, id);
            if (sonicView == null) {
                break missingId;
            }

            id = R.id.payment_selector;
            PaymentSelector paymentSelector = ViewBindings.findChildViewById(rootView, id);
            if (paymentSelector == null) {
                break missingId;
            }

            id = R.id.sensory_branding_view;
            SensoryBrandingView sensoryBrandingView = ViewBindings.findChildViewById(rootView, id);
            if (sensoryBrandingView == null) {
                break missingId;
            }

            // R.id.toolbar is shared with other bindings. Only a toolbar below this root can
            // match.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. The cast throws ClassCastException only after all
            // nine children were found.
            return new PaymentSummaryBinding((RelativeLayout) rootView, loadingButton, contentLayout,
                    videoView, feeView, titleText, sonicView, paymentSelector, sensoryBrandingView,
                    toolbar);
        }
        // getResourceName turns the id still held in id into its full package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
