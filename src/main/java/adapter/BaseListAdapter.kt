package adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.ClickListAdapter

/** A click list adapter over a list of items, diffed item by item when the list is replaced. */
abstract class BaseListAdapter<T : Any> : ClickListAdapter<T>() {

    var items: List<T>? = null
        set(value) {
            // The old list is held before assignment so the diff can compare it with the new one.
            val old = field
            field = value
            // An empty or missing list may stand for rows of its own (see getItemCount(items)).
            if (old.isNullOrEmpty() || value.isNullOrEmpty()) {
                notifyDataSetChanged()
            } else {
                // The diff runs on the calling thread. The new list is already stored when updates
                // dispatch, so getItemCount() reports the new size.
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = old.size
                    override fun getNewListSize() = value.size
                    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = isSameItem(old[oldPosition], value[newPosition])
                    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = isSameContent(old[oldPosition], value[newPosition])
                }).dispatchUpdatesTo(this)
            }
        }

    /**
     * DiffUtil asks isSameContent only for pairs where this returned true.
     */
    abstract fun isSameItem(oldItem: T, newItem: T): Boolean

    abstract fun isSameContent(oldItem: T, newItem: T): Boolean

    /** The number of rows that [items] make. */
    open fun getItemCount(items: List<T>?): Int = items?.size ?: 0

    /**
     * Final so the row count can only change through getItemCount(items), which the empty-list
     * rule above relies on.
     */
    final override fun getItemCount(): Int = getItemCount(items)
}
