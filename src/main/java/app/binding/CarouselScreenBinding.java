/*
 * Binds a screen whose root is a CoordinatorLayout holding a top frame, a header, a carousel
 * pager, a bottom frame and a swipe-refresh layout. inflate builds the tree from its layout and
 * passes it to bind. bind looks up the five required children in order and wraps the header in a
 * HeaderBinding. Unlike the ConstraintLayout bindings in this package, this one does not expose
 * the root as a named public field, only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.scenes.pager.CarouselViewInScroll;

public final class CarouselScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout cardTopLayout;

  /**
   * This is a nested binding over the header child, so that child's views are reached through
   * header.* rather than through a raw View.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final CarouselViewInScroll pager;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private CarouselScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout cardTopLayout, @NonNull HeaderBinding header,
      @NonNull CarouselViewInScroll pager, @NonNull FrameLayout bottomLayout,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.cardTopLayout = cardTopLayout;
    this.header = header;
    this.pager = pager;
    this.bottomLayout = bottomLayout;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent still supplies its
    // layout params. Attaching is left to the check below.
    View root = inflater.inflate(2131427495, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselScreenBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      // The root is not cast until the constructor call, so a root that is not a CoordinatorLayout
      // is rejected only after all five children have been found.
      id = 2131230803;
      FrameLayout cardTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardTopLayout == null) {
        break missingId;
      }

      id = 2131230843;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // HeaderBinding.bind does its own lookups and throws on its own missing views, before the
      // pager and later children here are checked.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = 2131230951;
      CarouselViewInScroll pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131231487;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131231815;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // The cast here throws ClassCastException for a root that is not a CoordinatorLayout. A
      // missing child never reaches this line.
      return new CarouselScreenBinding((CoordinatorLayout) rootView, cardTopLayout, binding_header,
          pager, bottomLayout, swiperefresh);
    }
    // id holds the first child id, in lookup order, that returned null. For example, if only
    // swiperefresh is missing, the message names the id assigned just before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
