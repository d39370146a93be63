/*
 * Binds the recycler_switcher layout, a RelativeLayout root holding an icon, a RecyclerView, a
 * badge and a TextSwitcher. The one-argument inflate forwards with a null parent, the
 * three-argument form inflates the layout, and both end in bind. bind checks the four children in
 * order and either returns a binding with all four set or throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerSwitcherBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final TextSwitcher messageSwitcher;

    /**
     * Private, so every instance comes from bind with all four views already resolved.
     */
    private RecyclerSwitcherBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
                                    @NonNull RecyclerView recyclerView, @NonNull ImageView badgeView,
                                    @NonNull TextSwitcher messageSwitcher) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.recyclerView = recyclerView;
        this.badgeView = badgeView;
        this.messageSwitcher = messageSwitcher;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the root's layout_ attributes get no parent from
        // which to build LayoutParams. The caller must supply params when it adds the view
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerSwitcherBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout's own root even when parent is
        // given. Attaching is done only by the addView below.
        View root = inflater.inflate(R.layout.recycler_switcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerSwitcherBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // Lookups run in the order switcher_icon_view, recycler_view, switcher_badge_view,
        // message_switcher. Example: with recycler_view absent, id is R.id.recycler_view at the
        // break. The badge and switcher are never checked, and the message names recycler_view.
        missingId: {
            id = R.id.switcher_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The switcher_ prefixed ids are specific to this layout. The card and row bindings
            // look up their icon and badge under icon_view and badge_view instead.
            id = R.id.switcher_badge_view;
            ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = R.id.message_switcher;
            TextSwitcher messageSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (messageSwitcher == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. The cast throws ClassCastException only after all
            // four lookups have succeeded.
            return new RecyclerSwitcherBinding((RelativeLayout) rootView, iconView, recyclerView,
                    badgeView, messageSwitcher);
        }
        // Reached only through a break, so id always holds the id of the first view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
