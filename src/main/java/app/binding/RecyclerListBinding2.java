/*
 * Holds typed references for a LinearLayout-rooted screen with a RecyclerView, an ImageView looked
 * up as empty_icon, and nested bindings for the header, action and footer panels. bind looks up
 * each child by id. For each of the three panels it finds a plain View and hands it to that
 * panel's own bind method, so the nested views are resolved in the same pass. Any missing child
 * ends in a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding2 implements ViewBinding {
    public final ActionPanelBinding actionPanel;
    public final ImageView emptyIcon;
    public final FooterBinding footerPanel;
    public final HeaderPanelBinding headerPanel;
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;

    private RecyclerListBinding2(LinearLayout rootView, RecyclerView recyclerView, HeaderPanelBinding headerPanel, ActionPanelBinding actionPanel, ImageView emptyIcon, FooterBinding footerPanel) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.headerPanel = headerPanel;
        this.actionPanel = actionPanel;
        this.emptyIcon = emptyIcon;
        this.footerPanel = footerPanel;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static RecyclerListBinding2 bind(View rootView) {
        int id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.header_panel;
            View headerPanel = ViewBindings.findChildViewById(rootView, R.id.header_panel);
            if (headerPanel != null) {
                // Nested bindings are created as soon as each panel is found, so an exception
                // raised inside HeaderPanelBinding.bind or ActionPanelBinding.bind propagates
                // before empty_icon or footer_panel is checked.
                HeaderPanelBinding headerPanelBinding = HeaderPanelBinding.bind(headerPanel);
                id = R.id.action_panel;
                View actionPanel = ViewBindings.findChildViewById(rootView, R.id.action_panel);
                if (actionPanel != null) {
                    ActionPanelBinding actionPanelBinding = ActionPanelBinding.bind(actionPanel);
                    id = R.id.empty_icon;
                    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        id = R.id.footer_panel;
                        View footerPanel = ViewBindings.findChildViewById(rootView, R.id.footer_panel);
                        if (footerPanel != null) {
                            // FooterBinding.bind runs inline as the last step, after all other
                            // checks, and the LinearLayout cast is also applied here.
                            return new RecyclerListBinding2((LinearLayout) rootView, recyclerView, headerPanelBinding, actionPanelBinding, imageView, FooterBinding.bind(footerPanel));
                        }
                    }
                }
            }
        }
        // Example: if recycler_view is found but header_panel is not, id is R.id.header_panel and
        // none of the nested bindings is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
