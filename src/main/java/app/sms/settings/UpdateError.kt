/*
 * UpdateState subtype without data; any two UpdateError instances compare equal.
 */
package app.sms.settings

data class UpdateError(val unit: Unit = Unit) : UpdateState()
