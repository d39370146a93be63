/*
 * Binds a ConstraintLayout root that holds a confirm button, a pay button and two progress bars,
 * and resolves them once into typed final fields. It looks up the same four child ids, in the same
 * order, that ActionButtonsBinding uses for primaryButton, loadingIcon2, payButton and
 * loadingIcon3, but under other field names. Only bind creates instances, and it either returns a
 * binding with every field set or throws.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import io.parking.core.ui.widgets.AlphaButton;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root view, cast from the View passed to bind, not a child that
   * is looked up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AlphaButton confirmBtn;

  @NonNull
  public final ProgressBar loadingIcon1;

  @NonNull
  public final MaterialButton payBtn;

  @NonNull
  public final ProgressBar loadingIcon2;

  private ButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AlphaButton confirmBtn,
      @NonNull ProgressBar loadingIcon1, @NonNull MaterialButton payBtn,
      @NonNull ProgressBar loadingIcon2) {
    this.rootView = rootView;
    this.container = container;
    this.confirmBtn = confirmBtn;
    this.loadingIcon1 = loadingIcon1;
    this.payBtn = payBtn;
    this.loadingIcon2 = loadingIcon2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException before any child
      // is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The lookups run in this order, and the first one that returns null decides which id the
      // exception reports.
      id = 2131232008;
      AlphaButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = 2131232009;
      ProgressBar loadingIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon1 == null) {
        break missingId;
      }

      id = 2131232012;
      MaterialButton payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = 2131232013;
      ProgressBar loadingIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon2 == null) {
        break missingId;
      }

      return new ButtonPanelBinding((ConstraintLayout) rootView, container, confirmBtn,
          loadingIcon1, payBtn, loadingIcon2);
    }
    // getResourceName turns the failing int id into its resource name so the message can be read.
    // For example, if confirmBtn is present but loadingIcon1 is absent, the name is resolved from
    // the id assigned just before loadingIcon1's lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
