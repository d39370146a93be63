/*
 * Binds a list screen with a CoordinatorLayout root. Its parts are a header section wrapped in
 * ItemHeaderBinding, an image, a back button, a ConstraintLayout container, a RecyclerView, a
 * footer frame and a text view. inflate creates the tree and passes it to bind. bind resolves the
 * seven parts in order and stores them in final fields. The RecyclerView is only located here:
 * this class sets no adapter or layout manager on it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Although the field is named toolbar, it holds an ItemHeaderBinding built over the child found
   * by id, not a toolbar widget.
   */
  @NonNull
  public final ItemHeaderBinding toolbar;

  /**
   * Although the field is named header, it is typed as an ImageView and is a separate child from
   * the ItemHeaderBinding above.
   */
  @NonNull
  public final ImageView header;

  @NonNull
  public final ImageButton backBtn;

  /**
   * This container is a child that is looked up by id, not the root. That differs from the
   * container fields in the ConstraintLayout-rooted bindings, which alias their root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final TextView emptyMessageTxt;

  private RecyclerScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ItemHeaderBinding toolbar, @NonNull ImageView header,
      @NonNull ImageButton backBtn, @NonNull ConstraintLayout container,
      @NonNull RecyclerView recycler, @NonNull FrameLayout footer,
      @NonNull TextView emptyMessageTxt) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.header = header;
    this.backBtn = backBtn;
    this.container = container;
    this.recycler = recycler;
    this.footer = footer;
    this.emptyMessageTxt = emptyMessageTxt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent only supplies layout params. It is added
    // below when attachToParent is true, and bind runs either way.
    View root = inflater.inflate(2131427582, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      id = 2131231172;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ItemHeaderBinding.bind throws on its own missing children before the later lookups here
      // run.
      ItemHeaderBinding binding_toolbar = ItemHeaderBinding.bind(toolbar);

      id = 2131231478;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = 2131231541;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = 2131231542;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131231638;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131231752;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131231848;
      TextView emptyMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageTxt == null) {
        break missingId;
      }

      // The root is cast here, after every child has been found, so a root that is not a
      // CoordinatorLayout fails with ClassCastException only at this point.
      return new RecyclerScreenBinding((CoordinatorLayout) rootView, binding_toolbar, header,
          backBtn, container, recycler, footer, emptyMessageTxt);
    }
    // For example, if recycler is missing but every view before it is present, id still holds the
    // value assigned just before the recycler lookup, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
