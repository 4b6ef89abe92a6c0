/*
 * Two-argument minimum and maximum of doubles, static for Java callers, via Math.min and Math.max.
 */
package app.unit.select.app.util

object MathUtils {
    @JvmStatic
    fun getMin(a: Double, b: Double): Double = Math.min(a, b)

    @JvmStatic
    fun getMax(a: Double, b: Double): Double = Math.max(a, b)
}
