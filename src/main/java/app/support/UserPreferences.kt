/*
 * Reads and writes user settings in one SharedPreferences instance, one key per setting. Getters
 * read the preferences on every access, so they see earlier writes. Setters use apply(), which
 * updates memory at once and writes to disk asynchronously. Lists are stored as Gson JSON strings.
 * Some keys are scoped per user by appending the user id or a mode label.
 */
package app.support

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.parking.core.data.session.notifications.SessionNotification
import io.parking.core.data.user.UserIds

class UserPreferences(private val preferences: SharedPreferences) {
  /**
   * A missing string reads as empty text, never null; the other string getters behave the same
   * way.
   */
  val accountKey: String get() = preferences.getString("accountKey", null).orEmpty()
  val isTermsAndConditionsApproved: Boolean get() = preferences.getBoolean("isTermsAndConditionsApproved", false)
  val isAutoReloadAcknowledgement: Boolean get() = preferences.getBoolean("autoReloadAcknowledgement", false)
  val isAutoReloadEnabled: Boolean get() = preferences.getBoolean("autoReloadEnabled", false)
  /**
   * Defaults to true, so a user id never written counts as having completed the flow.
   */
  fun isCompletedFlow(userId: Long) = preferences.getBoolean("completedFlow$userId", true)
  val isAutoEvReloadAcknowledgement: Boolean get() = preferences.getBoolean("autoEvReloadAcknowledgement", false)
  val isAutoEvReloadEnabled: Boolean get() = preferences.getBoolean("autoEvReloadEnabled", false)
  val firebaseMessagingToken: String get() = preferences.getString("firebaseMessagingToken", null).orEmpty()
  val gatedUserIds: List<UserIds>
    get() =
      try {
        // An absent key gives an empty string, which Gson parses to null. The !! then throws, and
        // the catch returns an empty list, as it also does for malformed JSON.
        Gson().fromJson<List<UserIds>>(preferences.getString("gatedUserIds", ""), GatedUserIdsType().type)!!
      } catch (e: Exception) {
        emptyList<UserIds>()
      }

  val isGoogleIsPreferredPaymentMethod get() = preferences.getBoolean("googleIsPreferredPaymentMethod", false)
  /**
   * -1 marks no stored card, so a saved id of -1 also reads back as null.
   */
  val lastUsedCard get() = if (preferences.getLong("lastUsedCard", -1) == -1L) null else preferences.getLong("lastUsedCard", -1)
  val notifications: List<SessionNotification>
    get() =
      try {
        Gson().fromJson<List<SessionNotification>>(preferences.getString("notifications", ""), NotificationsType().type)!!
      } catch (e: Exception) {
        emptyList<SessionNotification>()
      }

  /**
   * The key embeds both the mode and the user. For example, countersEnabled true and user 42 gives
   * "lorlaVoShownForUser: lorlaVoCounters 42"; null or false selects the slider key.
   */
  fun isLorlaVoShown(userId: Long, countersEnabled: Boolean?) =
    preferences.getBoolean(
      "lorlaVoShownForUser: ${if (countersEnabled == true) "lorlaVoCounters" else "lorlaVoSlider"} $userId",
      false
    )

  private class GatedUserIdsType : TypeToken<List<UserIds?>?>()

  private class NotificationsType : TypeToken<List<SessionNotification>?>()
  val selectedLanguage: String get() =  preferences.getString("selectedLanguage", null).orEmpty()

  /**
   * Defaults to true for any user without a stored value.
   */
  fun isUpdatedTerms(userId: Long) = preferences.getBoolean("updatedTerms$userId", true)
  val email: String get() = preferences.getString("email", null).orEmpty()
  val iso: String get() = preferences.getString("iso", null).orEmpty()
  val phone: String get() = preferences.getString("phone", null).orEmpty()
  val isQuickParkSaved get() =  preferences.getBoolean("isQuickParkSaved", false)
  val isQuickParkTileVisible get() = preferences.getBoolean("isQuickParkTileVisible", true)

  fun setAccountKey(value: String) {
    preferences.edit().putString("accountKey", value).apply()
  }

  fun setTermsAndConditionsApproved(value: Boolean) {
    preferences.edit().putBoolean("isTermsAndConditionsApproved", value).apply()
  }

  fun setAutoReloadAcknowledgement(value: Boolean) {
    preferences.edit().putBoolean("autoReloadAcknowledgement", value).apply()
  }

  fun setAutoReloadEnabled(value: Boolean) {
    preferences.edit().putBoolean("autoReloadEnabled", value).apply()
  }

  /**
   * Takes the user id as text. The key matches isCompletedFlow only when this text is the same
   * decimal form as the Long id used there.
   */
  fun setCompletedFlow(userId: String, value: Boolean) {
    preferences.edit().putBoolean("completedFlow$userId", value).apply()
  }

  fun setAutoEvReloadAcknowledgement(value: Boolean) {
    preferences.edit().putBoolean("autoEvReloadAcknowledgement", value).apply()
  }

  fun setAutoEvReloadEnabled(value: Boolean) {
    preferences.edit().putBoolean("autoEvReloadEnabled", value).apply()
  }

  fun setFirebaseMessagingToken(value: String) {
    preferences.edit().putString("firebaseMessagingToken", value).apply()
  }

  /**
   * Serialised with Gson so gatedUserIds can read it back with the matching TypeToken.
   */
  fun setGatedUserIds(value: List<UserIds>) {
    preferences.edit().putString("gatedUserIds", Gson().toJson(value)).apply()
  }

  fun setGoogleIsPreferredPaymentMethod(value: Boolean) {
    preferences.edit().putBoolean("googleIsPreferredPaymentMethod", value).apply()
  }

  /**
   * Null is stored as -1, which lastUsedCard reads back as null.
   */
  fun setLastUsedCard(lastUsedCard: Long?) {
    preferences.edit().putLong("lastUsedCard", lastUsedCard ?: -1).apply()
  }

  fun setNotifications(value: List<SessionNotification>) {
    preferences.edit().putString("notifications", Gson().toJson(value)).apply()
  }

  /**
   * Only ever writes true, using the key built exactly as in isLorlaVoShown.
   */
  fun setLorlaVoShown(userId: Long, countersEnabled: Boolean?) {
    preferences.edit().putBoolean(
      "lorlaVoShownForUser: ${if (countersEnabled == true) "lorlaVoCounters" else "lorlaVoSlider"} $userId",
      true
    ).apply()
  }

  fun setSelectedLanguage(value: String) {
    preferences.edit().putString("selectedLanguage", value).apply()
  }

  /**
   * The same text-versus-Long key rule as setCompletedFlow applies against isUpdatedTerms.
   */
  fun setUpdatedTerms(userId: String, value: Boolean) {
    preferences.edit().putBoolean("updatedTerms$userId", value).apply()
  }

  fun setEmail(value: String) {
    preferences.edit().putString("email", value).apply()
  }

  fun setIso(value: String) {
    preferences.edit().putString("iso", value).apply()
  }

  fun setPhone(value: String) {
    preferences.edit().putString("phone", value).apply()
  }

  fun setQuickParkSaved(value: Boolean) {
    preferences.edit().putBoolean("isQuickParkSaved", value).apply()
  }

  fun setQuickParkTileVisible(value: Boolean) {
    preferences.edit().putBoolean("isQuickParkTileVisible", value).apply()
  }
}
