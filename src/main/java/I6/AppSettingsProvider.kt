package I6

import io.reactivex.Single

/**
 * Supplies AppSettings, either as already active or after a remote refresh.
 */
interface AppSettingsProvider {
    /** Current settings values without downloading new values from a remote service. */
    val settings: AppSettings

    /**
     * Download any remote values and then emit with new values, or emit the current values
     * at once when [force] is set. Settings will take effect immediately upon observing.
     */
    fun observeSettings(force: Boolean): Single<AppSettings>
    /**
     * Suspending form of observeSettings, except that [forceRefresh] fetches past the cache. When
     * the refresh fails it returns the current values instead of throwing.
     */
    suspend fun fetchAsync(forceRefresh: Boolean): AppSettings
}
