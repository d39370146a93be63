package app.ui

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** A list adapter whose rows publish the value of the row clicked. */
abstract class ClickListAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A PublishSubject gives clicks only to those already subscribed; earlier clicks are not
     * replayed.
     */
    protected val clickSubject: PublishSubject<T> = PublishSubject.create()

    fun clicks(): Observable<T> = clickSubject
}
