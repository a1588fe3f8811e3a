/*
 * Provides Android version checks. isAtLeastT also accepts preview builds of T as well as release
 * builds. The init block runs once, when the object is first used. On API 30 and above it queries
 * several SDK extension versions through a helper marked with the API level it requires.
 */
package sdk

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi
import java.util.Locale

object SdkVersions {

    /** Returns whether the current SDK version is at least T(33), including T previews.  */
    fun isAtLeastT(): Boolean {
        // Release builds pass at SDK 33 or above. A preview build on 32 passes when its codename
        // sorts at or after "TIRAMISU" alphabetically.
        return Build.VERSION.SDK_INT >= 33
                || (Build.VERSION.SDK_INT >= 32
                && Build.VERSION.CODENAME != "REL"
                && Build.VERSION.CODENAME.uppercase(Locale.ROOT)
            .compareTo(("Tiramisu").uppercase(Locale.ROOT))
                >= 0)
    }

    init {
        val sdkInt: Int = Build.VERSION.SDK_INT
        if (sdkInt >= 30) SdkExtensionsHelper.getExtensionVersion(30)
        if (sdkInt >= 30) SdkExtensionsHelper.getExtensionVersion(31)
        if (sdkInt >= 30) SdkExtensionsHelper.getExtensionVersion(33)
        if (sdkInt >= 30) SdkExtensionsHelper.getExtensionVersion(1_000_000)
    }

    object SdkExtensionsHelper {
        /**
         * Callers must check for SDK 30 or above before calling this, as each call in init does.
         */
        @RequiresApi(30)
        fun getExtensionVersion(type: Int): Int {
            return SdkExtensions.getExtensionVersion(type)
        }
    }
}
