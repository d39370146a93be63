package io.parking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that shows [emptyView] instead of itself while its adapter has no items. */
class EmptyViewRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var emptyView: View? = null
        set(value) {
            field = value
            refreshEmptyState()
        }

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = refreshEmptyState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshEmptyState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refreshEmptyState()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        refreshEmptyState()
    }

    fun refreshEmptyState() {
        val empty = (adapter?.itemCount ?: 0) == 0
        visibility = if (empty && emptyView != null) View.GONE else View.VISIBLE
    }
}
