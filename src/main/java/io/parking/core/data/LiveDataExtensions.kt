package io.parking.core.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import io.reactivex.Single
import retrofit2.HttpException
import java.net.HttpURLConnection

/** Observes with [observer] after removing it, so repeated calls never stack observers. */
fun <T> LiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
    // Observing one observer under a different owner throws, so removing it first also lets a
    // later call move it to a new owner.
    removeObserver(observer)
    observe(owner, observer)
}

/** Runs the request on the pool's io scheduler: loading first, then success or error. */
fun <T : Any> Single<T>.asResource(schedulerPool: SchedulerPool): LiveData<Resource<T>> {
    // Starts as loading, so observers see a state before the request answers.
    val liveData = MutableLiveData<Resource<T>>(Resource.loading(null))
    subscribeOn(schedulerPool.io)
        .observeOn(schedulerPool.mainThread)
        .subscribe({ liveData.value = Resource.success(it) }, { error ->
            val code = (error as? HttpException)?.code() ?: HttpURLConnection.HTTP_UNAVAILABLE
            liveData.value = Resource.error(error.message ?: "Request failed", null, Resource.Error(code))
        })
    return liveData
}

/** The values of this LiveData, less each repeat of the value before. */
val <T> LiveData<T>.distinct: LiveData<T>
    get() = distinctUntilChanged()
