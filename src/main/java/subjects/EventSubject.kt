package subjects

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/** Passes each event to the subscribers present when it is sent. */
class EventSubject<T : Any> private constructor() {
    /**
     * A PublishSubject keeps no last value, so an event sent while nobody subscribes is lost.
     */
    private val subject = PublishSubject.create<T>()

    fun onNext(event: T) = subject.onNext(event)

    fun subscribe(onEvent: (T) -> Unit): Disposable = subject.subscribe(onEvent)

    companion object {
        fun <T : Any> create() = EventSubject<T>()
    }
}
