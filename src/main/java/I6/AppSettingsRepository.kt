/*
 * Wraps the settings provider for UI and coroutine callers. loadSettings turns the provider's
 * Single into LiveData that moves from loading to success or error. fetchSettings forwards to the
 * suspending fetch, and settings reads the current values without a remote call.
 */
package I6

import io.reactivex.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import java.net.HttpURLConnection

/**
 * Repository that returns an AppSettings using the provider given in constructor.
 */
class AppSettingsRepository(
    private val schedulerPool: SchedulerPool,
    private val appSettingsProvider: AppSettingsProvider
) {
    /** Current app settings that do not issue any remote service calls. */
    val settings: AppSettings
        get() = appSettingsProvider.settings

    private var disposable: Disposable? = null

    /**
     * Passing useCache as true emits the current values at once with no fetch, while false fetches
     * first. Each call returns a new LiveData and overwrites disposable.
     */
    fun loadSettings(useCache: Boolean = false): LiveData<Resource<AppSettings>> {

        val liveData = MutableLiveData<Resource<AppSettings>>()

        // doOnSubscribe sits above subscribeOn, so it runs on the io scheduler and must use
        // postValue. The result callbacks run on the main thread and set value directly. A failure
        // becomes a Resource error carrying HTTP 500.
        disposable = appSettingsProvider.observeSettings(useCache)
            .doOnSubscribe { liveData.postValue(Resource.loading(null)) }
            .subscribeOn(schedulerPool.io)
            .observeOn(schedulerPool.mainThread)
            .doOnDispose { disposable?.dispose() }
            .subscribe({ settings ->
                liveData.value = Resource.success(settings)
            }, { error ->
                liveData.value = Resource.error(
                    error.message ?: "Configuration load failed",
                    null,
                    Resource.Error(HttpURLConnection.HTTP_INTERNAL_ERROR))
            })

        return liveData
    }

    suspend fun fetchSettings(forceRefresh: Boolean = false): AppSettings {
        return appSettingsProvider.fetchAsync(forceRefresh)
    }
}
