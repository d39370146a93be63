/*
 * UpdateState variant built as UpdateSuccess(); its equality and toString derive from its Unit
 * field.
 */
package app.sms.settings

data class UpdateSuccess(val unit: Unit = Unit) : UpdateState()
