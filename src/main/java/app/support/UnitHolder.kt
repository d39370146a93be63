/*
 * Exposes the Unit value as a field of Java class UnitHolder.
 */
@file:JvmName("UnitHolder")

package app.support

val unit: Unit = Unit
