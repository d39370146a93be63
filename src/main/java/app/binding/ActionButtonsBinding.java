/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and finds its six required
 * children once, so callers reach them through typed final fields instead of repeated id lookups.
 * There is no inflate method here, so the only way in is bind, called on a view tree that other
 * code has inflated or included. bind checks the children one at a time in a fixed order. It
 * either returns a binding with every field set or throws, so no returned instance has a missing
 * field.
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

public final class ActionButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: the root is cast and stored under this public name as
   * well as being returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar loadingIcon1;

  @NonNull
  public final AlphaButton primaryButton;

  @NonNull
  public final ProgressBar loadingIcon2;

  @NonNull
  public final MaterialButton payButton;

  @NonNull
  public final ProgressBar loadingIcon3;

  @NonNull
  public final AlphaButton secondaryButton;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActionButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ProgressBar loadingIcon1,
      @NonNull AlphaButton primaryButton, @NonNull ProgressBar loadingIcon2,
      @NonNull MaterialButton payButton, @NonNull ProgressBar loadingIcon3,
      @NonNull AlphaButton secondaryButton) {
    this.rootView = rootView;
    this.container = container;
    this.loadingIcon1 = loadingIcon1;
    this.primaryButton = primaryButton;
    this.loadingIcon2 = loadingIcon2;
    this.payButton = payButton;
    this.loadingIcon3 = loadingIcon3;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails here with
      // ClassCastException rather than with the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131232004;
      // findChildViewById searches the root's children and their subtrees, not the root itself.
      // The result is assigned to the declared widget type, so a view of another class under this
      // id throws ClassCastException.
      ProgressBar loadingIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon1 == null) {
        break missingId;
      }

      id = 2131232008;
      AlphaButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131232009;
      ProgressBar loadingIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon2 == null) {
        break missingId;
      }

      id = 2131232012;
      MaterialButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = 2131232013;
      ProgressBar loadingIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon3 == null) {
        break missingId;
      }

      id = 2131232023;
      AlphaButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new ActionButtonsBinding((ConstraintLayout) rootView, container, loadingIcon1,
          primaryButton, loadingIcon2, payButton, loadingIcon3, secondaryButton);
    }
    // This line is reached only through a break, so id holds the first id, in lookup order, that
    // was absent. For example, if both loadingIcon2 and payButton are missing, the message names
    // loadingIcon2's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
