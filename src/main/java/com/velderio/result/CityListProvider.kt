/*
 * A Kotlin object that can be used as a no-argument callback and does nothing.
 */
package com.velderio.result

object CityListProvider : () -> Unit {
    override fun invoke() {}
}
