/*
 * Hides the list when its adapter is missing or has no items, provided an empty view is set; the
 * empty view's own visibility is left to the layout or caller. An adapter data observer re-checks
 * the item count on change, insert and remove, and setAdapter moves that observer from the old
 * adapter to the new one.
 */
package io.parking.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that hides itself for its empty view while its adapter has no items. */
public class EmptyViewRecyclerView extends RecyclerView {
    private View emptyView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }
    };

    public EmptyViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        refreshEmptyState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter first so its changes no longer drive this view's
        // visibility.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        refreshEmptyState();
    }

    public void refreshEmptyState() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        // For example, an adapter with 0 items and an empty view set gives GONE; with no empty
        // view the list stays visible even when empty.
        setVisibility(empty && emptyView != null ? View.GONE : View.VISIBLE);
    }
}
