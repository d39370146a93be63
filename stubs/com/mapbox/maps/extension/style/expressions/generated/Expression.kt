// A stand-in for Mapbox Maps' style Expression (Mapbox Maps is not served): the operators the app
// writes, evaluated against a feature's properties.
package com.mapbox.maps.extension.style.expressions.generated

import com.google.gson.JsonElement
import com.mapbox.geojson.Feature

class Expression private constructor(val operator: String, val arguments: List<Any>) {

    /** The value of this expression for [feature]: a String, Double, Boolean or null. */
    fun evaluate(feature: Feature): Any? {
        val values = { arguments.map { (it as Expression).evaluate(feature) } }
        // to-number of a non-numeric value gives 0.0 here; the Mapbox style spec makes that an
        // evaluation error.
        return when (operator) {
            "literal" -> arguments[0]
            "get" -> feature.getProperty(arguments[0] as String)?.let(::primitive)
            "has" -> feature.hasProperty(values()[0] as String)
            "all" -> values().all { it == true }
            "to-number" -> values()[0].let { it as? Double ?: (it as? String)?.toDoubleOrNull() ?: 0.0 }
            "concat" -> values().joinToString("") { it?.toString() ?: "" }
            ">=" -> values().let { (a, b) -> (a as Double) >= number(b) }
            "<" -> values().let { (a, b) -> (a as Double) < number(b) }
            else -> throw IllegalArgumentException("Unknown operator $operator")
        }
    }

    private fun primitive(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.asJsonPrimitive.isNumber -> element.asDouble
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        else -> element.asString
    }

    /**
     * A right operand that is not a number counts as 0.0 here; the style spec makes comparing
     * mismatched types an error.
     */
    private fun number(value: Any?) = (value as? Number)?.toDouble() ?: 0.0

    companion object {
        @JvmStatic fun literal(value: String) = Expression("literal", listOf(value))
        @JvmStatic fun literal(value: Long) = Expression("literal", listOf(value.toDouble()))
        @JvmStatic fun get(key: String) = Expression("get", listOf(key))
        @JvmStatic fun has(key: Expression) = Expression("has", listOf(key))
        @JvmStatic fun all(vararg expressions: Expression) = Expression("all", expressions.toList())
        @JvmStatic fun toNumber(value: Expression) = Expression("to-number", listOf(value))
        @JvmStatic fun concat(vararg expressions: Expression) = Expression("concat", expressions.toList())
        @JvmStatic fun gte(left: Expression, right: Expression) = Expression(">=", listOf(left, right))
        @JvmStatic fun lt(left: Expression, right: Expression) = Expression("<", listOf(left, right))
    }
}
