package I6

import model.AgreementsFlags
import model.CardSaveWarningFlags
import model.DisplayDisclaimer
import model.FeatureFlags
import model.GetStartedFlags
import model.SessionMessage
import model.SessionNotificationTime
import io.parking.core.data.InAppLink
import map.MapLegendPoi

/**
 * Key app configuration pulled from remote storage.
 */
interface AppSettings {
    /** Country code */
    val countryCode: String

    /** Minimum app version allowed to use the app */
    val minVersion: Long

    /** List of countries where user can add allowed cc */
    val allowedCcCountries: List<String>

    /** A list of zone ids that have been disabled for quick park */
    val quickParkDisabledZoneIds: List<String>

    /** Style URL used by MapBox sdk */
    val mapboxStyleUrl: String

    /** Enable displaying information message on wallet transactions screen regarding Convenience Fees */
    val isWalletTransactionConvenienceFeeMessageEnabled: Boolean

    /** Enables Support link to open Helpshift aka contact us**/
    val isHelpshiftContactUsEnabled: Boolean


    val inAppLinks: List<InAppLink>

    val isInAppLinksEnabled: Boolean
    val locationPhrase: String
    val isShowMultipleWalletOffers: Boolean
    val isSearchByAddressEnabled: Boolean
    val isNearbyZonesEnabled: Boolean
    val allowedVehicleCountries: List<String>
    /**
     * Values are (first, second) as parsed from a comma-separated pair.
     */
    val parkingCityCenter: Pair<Double, Double>
    val sessionNotifications: List<SessionNotificationTime>
    val sessionScreenMessages: List<SessionMessage>
    /**
     * Delay in milliseconds.
     */
    val retryDelayMillis: Long

    val displayDisclaimer: DisplayDisclaimer
    /**
     * Derived value, never built from a nonpositive configured number.
     */
    val nearbyZonesRadiusMeters : Int
    val getStartedFlags: GetStartedFlags
    val isWalletCardBackgroundImageHidden: Boolean
    val findParkingDefaultRadius: Double
    val isAppReviewsEnabled: Boolean
    val isFindParkingEnabled: Boolean
    val mapboxPoiJson: String
    val enabledLocales: List<String>
    val mapLegendPois: List<MapLegendPoi>
    val notificationBannerShowDuration: Long
    val isZoneDetailStatusEnabled: Boolean
    val commonCountries: List<String>
    /**
     * Version codes parsed from a comma-separated list. A malformed list yields none.
     */
    val forceUpgradeVersions: List<Long>
    val featureFlags : FeatureFlags
    val agreementsFlags: AgreementsFlags
    val hideShortcutSourceList: List<String>
    val isEvPinStationEnabled: Boolean
    val cardSaveWarningFlags: CardSaveWarningFlags
    val isVehicleLicensePlateValidationEnabled: Boolean
    val isShowOperatorNameInMultizonePicker: Boolean
}
