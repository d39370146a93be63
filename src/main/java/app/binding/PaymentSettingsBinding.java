/*
 * Binds a payment settings screen with a RelativeLayout root and collects twenty-two required
 * parts: custom payment selector widgets, a SwitchCompat, a progress bar, containers, text and
 * image views, two MaterialButtons, an ImageButton and a MaterialToolbar. Three parts, creditCard,
 * creditCardContainer and pricePanel, are included layouts wrapped in their own bindings
 * (SectionBinding, IconPanelRowBinding and SummaryBinding). The rest are views typed to the widget
 * class the layout must hold. There is no inflate method, so callers pass an already inflated root
 * to bind. bind resolves every part in a fixed order and either returns a fully populated holder
 * or throws on the first missing part.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import io.parking.core.ui.widgets.payment.PaymentSelectorAutoReload;
import io.parking.core.ui.widgets.payment.PaymentSelectorOpenSession;

public final class PaymentSettingsBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot; no public field here points to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field has a custom widget type. The lookup's generic result is assigned to it, so a view
   * of another class under this id throws ClassCastException inside bind.
   */
  @NonNull
  public final PaymentSelectorAutoReload autoreloadSelector;

  @NonNull
  public final ProgressBar autoreloadLoading;

  @NonNull
  public final SwitchCompat autoreloadSwitch;

  @NonNull
  public final LinearLayout containerAutoreload;

  @NonNull
  public final TextView autoreloadMsg1Txt;

  @NonNull
  public final LinearLayout containerAutoreloadRoot;

  /**
   * This wraps the child found by id in a SectionBinding, which gives typed access to the views of
   * that included layout.
   */
  @NonNull
  public final SectionBinding creditCard;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final TextView creditCardClassicTitle;

  @NonNull
  public final ImageView creditCardClassicTitleIcon;

  @NonNull
  public final ImageButton creditCardCloseBtn;

  /**
   * This field is typed as an IconPanelRowBinding, not as a view. The raw child is used only to
   * build this binding and is not stored.
   */
  @NonNull
  public final IconPanelRowBinding creditCardContainer;

  @NonNull
  public final TextView creditCardContainerDetailTxt;

  /**
   * This is a SummaryBinding built over the child found by id, so its inner views are reached as
   * pricePanel.*.
   */
  @NonNull
  public final SummaryBinding pricePanel;

  @NonNull
  public final TextView payAmountBalanceTxt;

  @NonNull
  public final MaterialButton payBtn;

  @NonNull
  public final LinearLayout payContainerExtra;

  /**
   * This is the second custom selector type. Like autoreloadSelector, it must match the class of
   * the view under its id, or bind fails with ClassCastException.
   */
  @NonNull
  public final PaymentSelectorOpenSession payOpenSession;

  @NonNull
  public final LinearLayout paySectionToolbar;

  @NonNull
  public final TextView paymentMethodTxt;

  @NonNull
  public final TextView payTitleTxt;

  @NonNull
  public final MaterialToolbar toolbar;

  private PaymentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull PaymentSelectorAutoReload autoreloadSelector, @NonNull ProgressBar autoreloadLoading,
      @NonNull SwitchCompat autoreloadSwitch, @NonNull LinearLayout containerAutoreload,
      @NonNull TextView autoreloadMsg1Txt, @NonNull LinearLayout containerAutoreloadRoot,
      @NonNull SectionBinding creditCard, @NonNull MaterialButton confirmBtn,
      @NonNull TextView creditCardClassicTitle, @NonNull ImageView creditCardClassicTitleIcon,
      @NonNull ImageButton creditCardCloseBtn, @NonNull IconPanelRowBinding creditCardContainer,
      @NonNull TextView creditCardContainerDetailTxt, @NonNull SummaryBinding pricePanel,
      @NonNull TextView payAmountBalanceTxt, @NonNull MaterialButton payBtn,
      @NonNull LinearLayout payContainerExtra, @NonNull PaymentSelectorOpenSession payOpenSession,
      @NonNull LinearLayout paySectionToolbar, @NonNull TextView paymentMethodTxt,
      @NonNull TextView payTitleTxt, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.autoreloadSelector = autoreloadSelector;
    this.autoreloadLoading = autoreloadLoading;
    this.autoreloadSwitch = autoreloadSwitch;
    this.containerAutoreload = containerAutoreload;
    this.autoreloadMsg1Txt = autoreloadMsg1Txt;
    this.containerAutoreloadRoot = containerAutoreloadRoot;
    this.creditCard = creditCard;
    this.confirmBtn = confirmBtn;
    this.creditCardClassicTitle = creditCardClassicTitle;
    this.creditCardClassicTitleIcon = creditCardClassicTitleIcon;
    this.creditCardCloseBtn = creditCardCloseBtn;
    this.creditCardContainer = creditCardContainer;
    this.creditCardContainerDetailTxt = creditCardContainerDetailTxt;
    this.pricePanel = pricePanel;
    this.payAmountBalanceTxt = payAmountBalanceTxt;
    this.payBtn = payBtn;
    this.payContainerExtra = payContainerExtra;
    this.payOpenSession = payOpenSession;
    this.paySectionToolbar = paySectionToolbar;
    this.paymentMethodTxt = paymentMethodTxt;
    this.payTitleTxt = payTitleTxt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      // Children are resolved in this order. The order matters only for which id the exception
      // names when several are missing.
      id = 2131230852;
      PaymentSelectorAutoReload autoreloadSelector = ViewBindings.findChildViewById(rootView, id);
      if (autoreloadSelector == null) {
        break missingId;
      }

      id = 2131230853;
      ProgressBar autoreloadLoading = ViewBindings.findChildViewById(rootView, id);
      if (autoreloadLoading == null) {
        break missingId;
      }

      id = 2131230854;
      SwitchCompat autoreloadSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoreloadSwitch == null) {
        break missingId;
      }

      id = 2131230894;
      LinearLayout containerAutoreload = ViewBindings.findChildViewById(rootView, id);
      if (containerAutoreload == null) {
        break missingId;
      }

      id = 2131230900;
      TextView autoreloadMsg1Txt = ViewBindings.findChildViewById(rootView, id);
      if (autoreloadMsg1Txt == null) {
        break missingId;
      }

      id = 2131230937;
      LinearLayout containerAutoreloadRoot = ViewBindings.findChildViewById(rootView, id);
      if (containerAutoreloadRoot == null) {
        break missingId;
      }

      id = 2131231056;
      // The view is looked up as a plain View because only the binding built from it is stored.
      View creditCard = ViewBindings.findChildViewById(rootView, id);
      if (creditCard == null) {
        break missingId;
      }
      // SectionBinding.bind runs before any later lookup, so a fault inside the section throws
      // from there even if children further down this list are also missing.
      SectionBinding binding_creditCard = SectionBinding.bind(creditCard);

      id = 2131231183;
      MaterialButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = 2131231241;
      TextView creditCardClassicTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditCardClassicTitle == null) {
        break missingId;
      }

      id = 2131231292;
      ImageView creditCardClassicTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditCardClassicTitleIcon == null) {
        break missingId;
      }

      id = 2131231304;
      ImageButton creditCardCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCloseBtn == null) {
        break missingId;
      }

      id = 2131231309;
      View creditCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (creditCardContainer == null) {
        break missingId;
      }
      // IconPanelRowBinding.bind gets the non-null child and throws on its own missing views,
      // which ends this method.
      IconPanelRowBinding binding_creditCardContainer = IconPanelRowBinding.bind(creditCardContainer);

      id = 2131231311;
      TextView creditCardContainerDetailTxt = ViewBindings.findChildViewById(rootView, id);
      if (creditCardContainerDetailTxt == null) {
        break missingId;
      }

      id = 2131231366;
      View pricePanel = ViewBindings.findChildViewById(rootView, id);
      if (pricePanel == null) {
        break missingId;
      }
      // SummaryBinding is built the same way, and it is the last nested binding in the sequence.
      SummaryBinding binding_pricePanel = SummaryBinding.bind(pricePanel);

      id = 2131231370;
      TextView payAmountBalanceTxt = ViewBindings.findChildViewById(rootView, id);
      if (payAmountBalanceTxt == null) {
        break missingId;
      }

      id = 2131231538;
      MaterialButton payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = 2131231563;
      LinearLayout payContainerExtra = ViewBindings.findChildViewById(rootView, id);
      if (payContainerExtra == null) {
        break missingId;
      }

      id = 2131231568;
      // This is the second custom selector looked up here. Its generic result is assigned to
      // PaymentSelectorOpenSession, so a mismatched class under this id throws ClassCastException.
      PaymentSelectorOpenSession payOpenSession = ViewBindings.findChildViewById(rootView, id);
      if (payOpenSession == null) {
        break missingId;
      }

      id = 2131231816;
      LinearLayout paySectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paySectionToolbar == null) {
        break missingId;
      }

      id = 2131231817;
      TextView paymentMethodTxt = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTxt == null) {
        break missingId;
      }

      id = 2131231866;
      TextView payTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (payTitleTxt == null) {
        break missingId;
      }

      id = 2131231877;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after all twenty-two lookups have succeeded. A root that is
      // not a RelativeLayout fails with ClassCastException at this point rather than at the start.
      return new PaymentSettingsBinding((RelativeLayout) rootView, autoreloadSelector,
          autoreloadLoading, autoreloadSwitch, containerAutoreload, autoreloadMsg1Txt,
          containerAutoreloadRoot, binding_creditCard, confirmBtn, creditCardClassicTitle,
          creditCardClassicTitleIcon, creditCardCloseBtn, binding_creditCardContainer,
          creditCardContainerDetailTxt, binding_pricePanel, payAmountBalanceTxt, payBtn,
          payContainerExtra, payOpenSession, paySectionToolbar, paymentMethodTxt, payTitleTxt,
          toolbar);
    }
    // For example, if autoreloadSwitch and toolbar are both absent, the message names the switch's
    // id, because its lookup runs earlier and breaks out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
