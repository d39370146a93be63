package picker

import adapter.BaseListAdapter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ViewCardPickerBinding
import io.reactivex.disposables.Disposable

/** A picker with a title and a search field: typing narrows the items to those [filter] keeps. */
open class SearchPicker<T : Any, L : BasePicker.Listener<T>>(context: Context, attrs: AttributeSet) : BasePicker<T, L>(context, attrs) {

    /**
     * Inflated into this view as soon as the picker is constructed, before init runs.
     */
    val viewCardPickerBinding: ViewCardPickerBinding = ViewCardPickerBinding.inflate(LayoutInflater.from(context), this)

    /** Whether a query must match an item whole rather than in part. */
    var exactMatchOnly = false

    var title: CharSequence?
        get() = viewCardPickerBinding.title.text
        set(value) {
            viewCardPickerBinding.title.text = value
        }

    /** All the items; the list shows those that match the query. */
    var items: List<T>? = null
        set(value) {
            field = value
            // Items set before an adapter are kept, and they show once the adapter is set.
            showItems()
        }

    var adapter: BaseListAdapter<T>? = null
        set(value) {
            field = value
            // The old adapter's clicks are disposed, so a replaced adapter no longer reaches the
            // listener.
            clicks?.dispose()
            // The listener is read at each click, so setting it later still works.
            clicks = value?.clicks()?.subscribe { listener?.onSelected(it) }
            showItems()
        }

    private var clicks: Disposable? = null

    init {
        viewCardPickerBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewCardPickerBinding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showItems()
        })
    }

    /** The [items] that match [query]. */
    open fun filter(items: List<*>?, query: String?): List<*>? = items

    @Suppress("UNCHECKED_CAST")
    private fun showItems() {
        val query = viewCardPickerBinding.searchField.text?.toString()
        // An empty query shows every item unfiltered. The cast assumes filter returns items of
        // type T.
        adapter?.items = if (query.isNullOrEmpty()) items else filter(items, query) as List<T>?
    }
}
