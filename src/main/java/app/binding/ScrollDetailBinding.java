/*
 * Binds a detail layout with a ConstraintLayout root that holds an image, a title, a
 * NestedScrollView and a divider view. inflate builds the tree from its layout resource and then
 * calls bind, while bind on its own can wrap a tree inflated elsewhere. Both paths end in the same
 * checks, so any binding they return has all four views set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final NestedScrollView scroller;

  /**
   * This is typed as a plain View, so any view class under this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  private ScrollDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView title, @NonNull NestedScrollView scroller, @NonNull View divider) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.scroller = scroller;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while parent still supplies layout
    // params. The view is added to parent only if attachToParent is true.
    View root = inflater.inflate(2131427579, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollDetailBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      // The four lookups run in this order. If both image and divider are absent, the exception
      // names the image's id.
      id = 2131231294;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131231313;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131231687;
      NestedScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = 2131231721;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ScrollDetailBinding((ConstraintLayout) rootView, image, title, scroller, divider);
    }
    // id is the first absent child's id, because every lookup before it succeeded and assigned its
    // own id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
