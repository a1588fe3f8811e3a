/*
 * Adds a suppressed exception with Throwable.addSuppressed, unless the Android SDK level is known
 * and below 19; in that case it defers to the SuppressionHelper base.
 */
package app.util.errors

import app.util.support.SuppressionHelper

open class ThrowableSuppressionStrategy : SuppressionHelper() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val version = SdkIntHolder.sdkInt

        // A null level counts as modern: 18 goes to super, while 21 or null calls addSuppressed
        // directly.
        if (!(version != null && version < 19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = try {
            val clazz = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = clazz.getField("SDK_INT")
            val value = sdkIntField.get(null)
            value as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
