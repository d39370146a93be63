package U6

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** A diffing list adapter whose rows publish the item clicked (as app.ui.ClickListAdapter, for a ListAdapter). */
abstract class ItemClickAdapter<T : Any, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) : ListAdapter<T, VH>(diff) {
    /**
     * A PublishSubject replays nothing, so subscribers only see clicks made after they subscribe.
     */
    private val itemClickSubject: PublishSubject<T> = PublishSubject.create()

    /**
     * This returns the same subject as clicks(), but typed so callers can also emit into it.
     */
    fun getItemClickSubject(): Subject<T> = itemClickSubject

    fun clicks(): Observable<T> = itemClickSubject
}
