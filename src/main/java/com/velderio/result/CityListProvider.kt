package com.velderio.result

import kotlin.jvm.internal.Lambda

/**
 * A zero-argument callback that does nothing; invoking it has no effect.
 */
object CityListProvider : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        return Unit
    }
}
