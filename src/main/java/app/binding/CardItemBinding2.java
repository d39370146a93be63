/*
 * Inflates or binds a card layout whose root is a MaterialCardView and gathers ten parts of it.
 * Eight are plain views looked up by id, and two, a header and a footer, are wrapped in their own
 * bindings. inflate creates the view tree and hands it to bind, which resolves each part in turn
 * and builds the immutable holder. The nested bindings are built during this walk, so a failure
 * inside CardItemBinding.bind or FooterBinding.bind surfaces as that binding's own exception,
 * before the remaining lookups here run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding2 implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, so card and getRoot give callers the same
   * MaterialCardView.
   */
  @NonNull
  public final MaterialCardView card;

  /**
   * This holds a binding over the included header view rather than the raw View, which gives typed
   * access to the header's own children.
   */
  @NonNull
  public final CardItemBinding header;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout content;

  /**
   * This is a FooterBinding built from the child found by id, so the footer's inner views are
   * reached as footer.*.
   */
  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  private CardItemBinding2(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull CardItemBinding header, @NonNull TextView cardTitle, @NonNull View divider,
      @NonNull LinearLayout content, @NonNull FooterBinding footer, @NonNull ProgressBar progress,
      @NonNull LinearLayout buttons, @NonNull TextView subtitle, @NonNull TextView caption) {
    this.rootView = rootView;
    this.card = card;
    this.header = header;
    this.cardTitle = cardTitle;
    this.divider = divider;
    this.content = content;
    this.footer = footer;
    this.progress = progress;
    this.buttons = buttons;
    this.subtitle = subtitle;
    this.caption = caption;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout params. The
    // view is added below only when asked, and bind then runs on the root whether or not it was
    // attached.
    View root = inflater.inflate(2131427494, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding2 bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the exception below.
    int id;
    missingId: {
      // A root that is not a MaterialCardView fails here with ClassCastException before any child
      // lookup.
      MaterialCardView card = (MaterialCardView) rootView;

      id = 2131230802;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is built right after the null check, so CardItemBinding.bind only ever
      // gets a non-null view. Any child missing inside it throws from there and stops this method.
      CardItemBinding binding_header = CardItemBinding.bind(header);

      id = 2131230810;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = 2131230992;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131231151;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131231300;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // FooterBinding.bind runs before progress, buttons, subtitle and caption are looked up, so a
      // fault inside the footer is reported even if those later views are also missing.
      FooterBinding binding_footer = FooterBinding.bind(footer);

      id = 2131231616;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131231617;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = 2131231761;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131231997;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new CardItemBinding2((MaterialCardView) rootView, card, binding_header, cardTitle,
          divider, content, binding_footer, progress, buttons, subtitle, caption);
    }
    // id is the last one assigned before a break, which is the first required child that was
    // absent. A nested binding's failure never reaches this line, because it throws instead of
    // breaking out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
