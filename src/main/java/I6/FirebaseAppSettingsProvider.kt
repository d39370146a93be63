/*
 * Serves app configuration from Firebase Remote Config, with defaults loaded from an XML resource
 * when the provider is constructed. Each AppSettings it hands out is an anonymous object whose
 * getters read remoteConfig on every access, so a value reflects whatever is active at read time
 * rather than a snapshot. Refreshing takes one of two paths: observeSettings wraps a fetch in a
 * Single that errors when the fetch fails, while fetchAsync awaits fetch and then activate and
 * falls back to current values on either failure. The getters parse plain strings, comma lists and
 * JSON, and give defaults or empty results for empty or malformed input.
 */
package I6

import model.AgreementsFlags
import model.CardSaveWarningFlags
import model.DisplayDisclaimer
import model.FeatureFlags
import model.GetStartedFlags
import model.SessionMessage
import model.SessionNotificationTime
import util.isNumeric
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.parking.core.R
import io.parking.core.data.InAppLink
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.tasks.asDeferred
import map.MapLegendPoi
import java.util.concurrent.TimeUnit

class FirebaseAppSettingsProvider(
    private val remoteConfig: FirebaseRemoteConfig
) : AppSettingsProvider {

    /**
     * Neither returned Task is awaited. The XML defaults are what the getters return for keys that
     * have no fetched and activated value.
     */
    init {
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .build()
        )
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * Builds a new object on each access and makes no remote call.
     */
    override val settings: AppSettings
        get() = createSettings()

    /**
     * Single.create defers the work, so nothing is fetched until subscription, and each new
     * subscription runs emitSettings again.
     */
    override fun observeSettings(force: Boolean): Single<AppSettings> {
        return Single.create { emitter ->
            emitSettings(
                force,
                emitter
            )
        }
    }

    override suspend fun fetchAsync(forceRefresh: Boolean): AppSettings {
        // Both failure paths return the current values instead of throwing, so the result alone
        // does not show whether a refresh happened.
        try {
            // Firebase serves a cached fetch younger than 10800 seconds (3 hours) instead of going
            // to the network; a forced call takes no cached fetch.
            remoteConfig.fetch(if (forceRefresh) 0L else TimeUnit.HOURS.toSeconds(3))
                .asDeferred()
                .await()
        } catch (other: Exception) {
            return createSettings()
        }
        // Fetched values stay pending until activate completes, and only then do the getters read
        // them.
        try {
            remoteConfig.activate().asDeferred().await()
        } catch (other: Exception) {
            return createSettings()
        }
        return createSettings()
    }

    /**
     * Every getter reads remoteConfig when it is called, and the JSON getters build a new Gson
     * each time, so repeated reads parse again.
     */
    private fun createSettings(): AppSettings {
        return object : AppSettings {
            override val countryCode: String
                get() = remoteConfig.getString("country_code")

            override val minVersion: Long
                get() {
                    return remoteConfig.getLong("min_version")
                }

            override val allowedCcCountries: List<String>
                get() {
                    // All whitespace is removed, not only at the ends, so " US, C A " becomes [US,
                    // CA]. An empty value still gives a list holding one empty string.
                    return remoteConfig.getString("allowed_cc_countries")
                        .replace("\\s".toRegex(), "")
                        .split(",")
                }

            /**
             * Only the outer ends are trimmed, so "a, b" gives [a, " b"]. An empty value gives a
             * list with one empty string.
             */
            override val quickParkDisabledZoneIds: List<String>
                get() = remoteConfig.getString("quick_park_disabled_zone_ids")
                    .trim()
                    .split(",")


            override val mapboxStyleUrl: String get() {
                    val style = remoteConfig.getString("mapbox_style_url")

                    // An empty value uses the fixed style URL below instead.
                    return if (style.isEmpty()) {
                        "mapbox://styles/example-user/example-style"
                    } else {
                        style
                    }
                }
            override val isWalletTransactionConvenienceFeeMessageEnabled: Boolean get() {
                    return remoteConfig.getBoolean("is_wallet_transaction_convenience_fee_message_enabled")
                }

            override val isInAppLinksEnabled: Boolean get() {
                return remoteConfig.getBoolean("in_app_links_enabled")
            }
            override val isHelpshiftContactUsEnabled: Boolean get() {
                    return remoteConfig.getBoolean("helpshift_contact_us_enabled")
            }

            override val isNearbyZonesEnabled: Boolean get() {
                return remoteConfig.getBoolean("nearby_zones_enabled")
            }



            override val locationPhrase: String get() {
                    return remoteConfig.getString("location_phrase")
                }


            override val isShowMultipleWalletOffers: Boolean get() {
                    return remoteConfig.getBoolean("show_multiple_wallet_offers")
            }

            override val isSearchByAddressEnabled: Boolean get() {
                return remoteConfig.getBoolean("is_search_by_address_enabled")
            }
            override val allowedVehicleCountries: List<String>
                get() {
                    // Whitespace handling matches allowedCcCountries, so inner spaces are removed
                    // as well.
                    return remoteConfig.getString("allowed_vehicle_countries")
                        .replace("\\s".toRegex(), "")
                        .split(",")
                }

            override val parkingCityCenter: Pair<Double, Double>
                get() {
                    val center = remoteConfig.getString("parking_city_center")
                    val cities = center.trim().split(",")
                    // The value needs exactly two parts that both pass isNumeric. " 1.5, 2.5 "
                    // gives (1.5, 2.5), while "1,2,3" or any non-numeric part uses the fixed pair
                    // below.
                    if (cities.size == 2 &&
                        cities[0].trim().isNumeric() &&
                        cities[1].trim().isNumeric()) {
                        return Pair(cities[0].trim().toDouble(),
                            cities[1].trim().toDouble())
                    }
                    // Fall back to the default city center
                    return Pair(35.2271, -80.8431)
                }

            override val sessionNotifications: List<SessionNotificationTime>
                get() {
                    val notificationTimesJson =
                        remoteConfig.getString("session_notification_json")

                    // A single entry built from 0 and 600 seconds (10 minutes) is used when the
                    // value is empty, unparsable, or an empty JSON array.
                    val default = listOf(SessionNotificationTime(0, TimeUnit.MINUTES.toSeconds(10)))

                    if (notificationTimesJson.isEmpty()) {
                        return default
                    }

                    val notifications =
                        try {
                            Gson().fromJson<List<SessionNotificationTime>>(
                                notificationTimesJson,
                                object : TypeToken<List<SessionNotificationTime>>() {

                                }.type)
                        } catch (e: Exception) {
                            default
                        }

                    // "[]" parses to an empty list, which is swapped for the default.
                    return if (notifications?.isEmpty() == true) default else notifications
                }

            override val sessionScreenMessages: List<SessionMessage>
                get() {
                    val screenMessagesJson =
                        remoteConfig.getString("session_screen_messages_json")

                    // Empty or malformed JSON gives no messages rather than an error.
                    if (screenMessagesJson.isEmpty()) {
                        return emptyList()
                    }

                    return try {
                        Gson().fromJson<List<SessionMessage>>(screenMessagesJson,
                                object : TypeToken<List<SessionMessage>>() {

                                }.type)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }

            /**
             * Fixed value that is not read from remote config.
             */
            override val retryDelayMillis: Long
                get() = 250L

            override val inAppLinks: List<InAppLink> get() {
                    val inAppLinksJson = remoteConfig.getString("in_app_links_json")

                    if (inAppLinksJson.isEmpty()) {
                        return emptyList()
                    }

                    // Any exception from parsing yields an empty list, the same result as an empty
                    // value.
                    try {
                        return Gson().fromJson<List<InAppLink>>(inAppLinksJson,
                            object : TypeToken<List<InAppLink>>() {}.type)
                    }
                    catch (e: Exception) {
                        return emptyList()
                    }
                }

            override val displayDisclaimer: DisplayDisclaimer
                get() {
                    val disclaimerJson =
                        remoteConfig.getString("display_disclaimer")

                    // Empty or unparsable JSON falls back to a DisplayDisclaimer built with its
                    // no-argument constructor.
                    if (disclaimerJson.isEmpty()) {
                        return DisplayDisclaimer()
                    }

                    return try {
                        Gson().fromJson(
                            disclaimerJson,
                            DisplayDisclaimer::class.java
                        )
                    } catch (e: Exception) {
                        DisplayDisclaimer()
                    }
                }

            override val getStartedFlags: GetStartedFlags
                get() {
                    val flagsJson = remoteConfig.getString("get_started_flags")
                    // Same fallback pattern as displayDisclaimer: empty or bad JSON gives a
                    // GetStartedFlags from its no-argument constructor.
                    if (flagsJson.isEmpty()) {
                        return GetStartedFlags()
                    }

                    return try {
                        Gson().fromJson(
                            flagsJson,
                            GetStartedFlags::class.java
                        )
                    } catch (e: Exception) {
                        GetStartedFlags()
                    }
                }

            override val isWalletCardBackgroundImageHidden: Boolean
                get() {
                    return remoteConfig.getBoolean("is_wallet_card_background_image_hidden")
                }

            override val findParkingDefaultRadius: Double
                get() {
                    return remoteConfig.getDouble("find_parking_default_radius")
                }
            override val isAppReviewsEnabled: Boolean
                get() {
                    return remoteConfig.getBoolean("app_reviews_enabled")
                }

            override val isFindParkingEnabled: Boolean
                get() {
                    return remoteConfig.getBoolean("find_parking_enabled")
                }

            override val mapboxPoiJson: String
                get() {
                    // Returned as the raw string, with no parsing or fallback here.
                    return remoteConfig.getString("mapbox_poi_json")
                }

            override val enabledLocales: List<String>
                get() {
                    // Trimmed only at the ends, unlike the country lists, so spaces after commas
                    // stay inside the entries.
                    return remoteConfig.getString("enabled_locales")
                        .trim()
                        .split(",")
                }

            override val mapLegendPois: List<MapLegendPoi>
                get() {
                    val legendPoiJson = remoteConfig.getString("map_legend_poi_json")

                    if (legendPoiJson.isEmpty()) {
                        return emptyList()
                    }

                    // Only JsonSyntaxException is caught here, so any other exception from
                    // fromJson reaches the caller instead of giving an empty list.
                    return try {
                        Gson().fromJson<List<MapLegendPoi>>(legendPoiJson,
                                object : TypeToken<List<MapLegendPoi>>() {}.type)
                    }
                    catch (e: JsonSyntaxException) {
                        emptyList()
                    }
                }


            override val notificationBannerShowDuration: Long
                get() {
                    return remoteConfig.getLong("notification_banner_show_duration")
                }

            override val isZoneDetailStatusEnabled: Boolean
                get() {
                    return remoteConfig.getBoolean("zone_detail_status_enabled")
                }

            override val commonCountries: List<String>
                get() {
                    // Strips all whitespace, like allowedCcCountries.
                    return remoteConfig.getString("common_countries")
                        .replace("\\s".toRegex(), "")
                        .split(",")
                }

            override val nearbyZonesRadiusMeters: Int
                get() {
                    // A value of zero or below falls back to 5 miles. Each mile is 1609.344 meters,
                    // so 3 gives 4828 and 0 gives 8046.
                    val mi = remoteConfig.getLong("nearby_zones_default_radius").toInt()
                    // toInt truncates the product toward zero, dropping the fraction of a meter.
                    return (1609.344 * (if (mi <= 0) 5 else mi)).toInt()
                }

            override val forceUpgradeVersions: List<Long>
                get() {
                    val forceVersions = remoteConfig.getString("force_upgrade")
                    if (forceVersions.isEmpty()) {
                        return emptyList()
                    }

                    // One bad entry empties the whole list. "10, 11" is trimmed only at the ends,
                    // " 11" fails toLong, and the result is empty, while "10,11" gives [10, 11].
                    return try {
                        forceVersions
                            .trim()
                            .split(",").map { version ->
                                version.toLong()
                            }
                    } catch (e: Exception) {
                        emptyList()
                    }

                }

            override val featureFlags: FeatureFlags
                get() {
                    val flagsJson = remoteConfig.getString("feature_flags")

                    if (flagsJson.isEmpty()) {
                        return FeatureFlags()
                    }

                    // Malformed JSON gives a FeatureFlags from its no-argument constructor, the
                    // same as an empty value.
                    return try {
                        Gson().fromJson(flagsJson, FeatureFlags::class.java)
                    } catch (e: Exception) {
                        FeatureFlags()
                    }
                }

            override val agreementsFlags: AgreementsFlags
                get() {
                    val flagsJson = remoteConfig.getString("agreements_flags")

                    if (flagsJson.isEmpty()) {
                        return AgreementsFlags()
                    }

                    // Same empty and malformed fallback as featureFlags, using AgreementsFlags.
                    return try {
                        Gson().fromJson(flagsJson, AgreementsFlags::class.java)
                    } catch (e: Exception) {
                        AgreementsFlags()
                    }
                }

            override val hideShortcutSourceList: List<String>
                get() {
                    val hideShortcutSourceJson =
                        remoteConfig.getString("hide_shortcut_source_list")

                    if (hideShortcutSourceJson.isEmpty()) {
                        return emptyList()
                    }

                    // Expects a JSON array of strings, unlike the comma-separated lists above.
                    return try {
                        Gson().fromJson<List<String>>(hideShortcutSourceJson,
                            object : TypeToken<List<String>>() {}.type)
                   } catch (e: Exception) {
                        emptyList()
                   }
                }

            override val isEvPinStationEnabled: Boolean
                get() {
                    return remoteConfig.getBoolean("is_ev_pin_station_enabled")
                }

            override val cardSaveWarningFlags: CardSaveWarningFlags
                get() {
                    val flags = remoteConfig.getString("card_save_warning_flags")

                    if (flags.isEmpty()) {
                        return CardSaveWarningFlags()
                    }

                    // Same empty and malformed fallback as featureFlags, using
                    // CardSaveWarningFlags.
                    return try {
                        Gson().fromJson(flags, CardSaveWarningFlags::class.java)
                    } catch (e: Exception) {
                        CardSaveWarningFlags()
                    }
                }

            override val isVehicleLicensePlateValidationEnabled: Boolean
                get() {
                    return remoteConfig.getBoolean("vehicle_license_plate_validation")
                }

            override val isShowOperatorNameInMultizonePicker: Boolean
                get() {
                    return remoteConfig.getBoolean("show_operator_name_in_multizone_picker")
                }
        }
    }

    private fun emitSettings(
        force: Boolean,
        emitter: SingleEmitter<AppSettings>
    ) {

        // With force set, the current values are emitted synchronously and no fetch is made.
        if (force) {
            emitter.onSuccess(createSettings())
            return
        }

        try {
            // The fetch uses the same three-hour minimum interval as fetchAsync's unforced path,
            // and its result is reported through onFetchComplete on completion.
            remoteConfig.fetch(TimeUnit.HOURS.toSeconds(3))
                .addOnCompleteListener { task ->
                    onFetchComplete(
                        emitter,
                        task
                    )
                }
        } catch (other: Exception) {
            // An exception thrown by the fetch call itself emits the current values rather than an
            // error.
            emitter.onSuccess(createSettings())
        }
    }

    private fun onFetchComplete(
        emitter: SingleEmitter<AppSettings>,
        task: Task<Void>
    ) {
        if (task.isSuccessful) {
            // activate is started but not awaited. Because the getters read lazily, reads made
            // after activation finishes see the new values.
            remoteConfig.activate()
            emitter.onSuccess(createSettings())
        } else {
            // A failed fetch surfaces as an error here, unlike fetchAsync, which returns current
            // values. The repository turns this error into a Resource error.
            emitter.onError(Exception("Remote app settings fetch failed"))

        }
    }
}
