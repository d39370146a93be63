/*
 * Holds the views of the payment options list layout, each looked up once by id when bind is
 * called on the inflated root.
 */
package io.parking.core.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.MaterialToolbar;
import io.parking.core.R;
import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;

/** The payment options list's views (layout view_checkout_payment_list). */
public final class ViewCheckoutPaymentListBinding implements ViewBinding {
    private final View root;
    public final EmptyViewRecyclerView recycler;
    public final StatusViews statusViews;
    public final MaterialToolbar toolbar;
    public final View title;

    /**
     * findViewById returns null when the layout lacks that id, and nothing here checks for it, so
     * such a field stays null.
     */
    private ViewCheckoutPaymentListBinding(View root) {
        this.root = root;
        recycler = root.findViewById(R.id.recycler);
        statusViews = root.findViewById(R.id.status_views);
        toolbar = root.findViewById(R.id.toolbar);
        title = root.findViewById(R.id.title);
    }

    /**
     * Takes a view already inflated from view_checkout_payment_list; it neither inflates nor
     * attaches anything.
     */
    public static ViewCheckoutPaymentListBinding bind(View view) {
        return new ViewCheckoutPaymentListBinding(view);
    }

    @Override
    public View getRoot() {
        // Returns the view passed to bind, as ViewBinding requires.
        return root;
    }
}
