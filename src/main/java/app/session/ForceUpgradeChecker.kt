/*
 * Upgrade is required below minimum or on a listed version, e.g. current 12, minimum 10, list
 * [12].
 */
package app.session

internal class ForceUpgradeChecker {
  fun isUpgradeRequired(
    minimumVersion: Long,
    currentVersion: Long,
    forceUpgradeVersions: List<Long>
  ): Boolean {
    return currentVersion < minimumVersion || currentVersion in forceUpgradeVersions
  }
}
