/*
 * Finds Throwable's addSuppressed and getSuppressed by reflection, once, when the holder object is
 * first accessed. addSuppressed invokes the first when it is found and does nothing when the
 * lookup is null.
 */
package app.util.support

import java.lang.reflect.Method

open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    object SuppressedMethodHolder {
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            // Matches only the overload taking exactly one Throwable parameter.
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() === Throwable::class.java
        }


        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
