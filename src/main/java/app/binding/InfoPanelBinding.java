/*
 * Binds an info panel with a ConstraintLayout root made of a title section wrapped in its own
 * InfoHeaderBinding, an image and five text views. bind is the only way in. It expects the view
 * tree to exist already and resolves every child once, so later code reads fields instead of
 * searching the tree. Every listed child is required, and a single absent view makes bind throw
 * rather than return a partly filled binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding that InfoHeaderBinding.bind builds from the title child found by id.
   */
  @NonNull
  public final InfoHeaderBinding infoTitle;

  @NonNull
  public final ImageView infoImg;

  /**
   * This is the same object as rootView: the root is cast, not looked up as a child.
   */
  @NonNull
  public final ConstraintLayout infoPanel;

  @NonNull
  public final TextView infoTxtTxt1;

  @NonNull
  public final TextView infoTxtTxt2;

  @NonNull
  public final TextView infoTxtTxt3;

  @NonNull
  public final TextView infoTxtTxt4;

  @NonNull
  public final TextView infoTxtTxt5;

  private InfoPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull InfoHeaderBinding infoTitle, @NonNull ImageView infoImg,
      @NonNull ConstraintLayout infoPanel, @NonNull TextView infoTxtTxt1,
      @NonNull TextView infoTxtTxt2, @NonNull TextView infoTxtTxt3, @NonNull TextView infoTxtTxt4,
      @NonNull TextView infoTxtTxt5) {
    this.rootView = rootView;
    this.infoTitle = infoTitle;
    this.infoImg = infoImg;
    this.infoPanel = infoPanel;
    this.infoTxtTxt1 = infoTxtTxt1;
    this.infoTxtTxt2 = infoTxtTxt2;
    this.infoTxtTxt3 = infoTxtTxt3;
    this.infoTxtTxt4 = infoTxtTxt4;
    this.infoTxtTxt5 = infoTxtTxt5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      id = 2131231628;
      View infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }
      // InfoHeaderBinding.bind throws on its own missing children, so a fault inside the title
      // section is reported before the image is checked.
      InfoHeaderBinding binding_infoTitle = InfoHeaderBinding.bind(infoTitle);

      id = 2131232005;
      ImageView infoImg = ViewBindings.findChildViewById(rootView, id);
      if (infoImg == null) {
        break missingId;
      }

      // The cast comes after the first two lookups, so a missing title or image is reported first.
      // A root of the wrong type fails with ClassCastException only once both have been found.
      ConstraintLayout infoPanel = (ConstraintLayout) rootView;

      // The five text views are looked up in this fixed order, and the order decides which missing
      // id the exception names first.
      id = 2131232014;
      TextView infoTxtTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (infoTxtTxt1 == null) {
        break missingId;
      }

      id = 2131232015;
      TextView infoTxtTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (infoTxtTxt2 == null) {
        break missingId;
      }

      id = 2131232016;
      TextView infoTxtTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (infoTxtTxt3 == null) {
        break missingId;
      }

      id = 2131232018;
      TextView infoTxtTxt4 = ViewBindings.findChildViewById(rootView, id);
      if (infoTxtTxt4 == null) {
        break missingId;
      }

      id = 2131232019;
      TextView infoTxtTxt5 = ViewBindings.findChildViewById(rootView, id);
      if (infoTxtTxt5 == null) {
        break missingId;
      }

      return new InfoPanelBinding((ConstraintLayout) rootView, binding_infoTitle, infoImg,
          infoPanel, infoTxtTxt1, infoTxtTxt2, infoTxtTxt3, infoTxtTxt4, infoTxtTxt5);
    }
    // For example, if infoTxtTxt2 and infoTxtTxt5 are both absent, the break after infoTxtTxt2
    // leaves id at its value, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
