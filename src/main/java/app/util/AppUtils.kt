package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.android.gms.common.util.PlatformVersion
import kotlinx.coroutines.flow.Flow
import java.util.Locale

/**
 * The cached flags start as null and are filled on first use. Later calls read them instead of
 * querying again.
 */
object AppUtils {

    @JvmField
    var cachedWatch: Boolean? = null
    @JvmField
    var cachedCnGoogle: Boolean? = null
    @JvmField
    var cachedFlagC: Boolean? = null
    @JvmField
    var cachedFlagD: Boolean? = null

    /**
     * Wraps [flow] in a live data; the current value of a [StateFlow] is set at once.
     */
    @JvmStatic
    fun toLiveData(flow: Flow<*>): LiveData<Any?> =
        @Suppress("UNCHECKED_CAST")
        (flow as Flow<Any?>).asLiveData()

    @JvmStatic
    fun isWearDevice(context: Context): Boolean {
        val packageManager = context.packageManager
        if (cachedWatch == null) cachedWatch = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)

        if (cachedCnGoogle == null) cachedCnGoogle = context.packageManager.hasSystemFeature("cn.google")

        // The watch and cn.google features are required. From Android O on, the SDK must also be at
        // least R (API 30).
        return cachedWatch!! && cachedCnGoogle!! && (!PlatformVersion.isAtLeastO() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
    }

    /**
     * Locale.ENGLISH keeps lowercasing independent of the device locale, e.g. "TITLE" gives
     * "title" even under a Turkish locale. Null gives "".
     */
    @JvmStatic
    fun toLowerOrEmpty(value: String?): String = value?.lowercase(Locale.ENGLISH) ?: ""

    @JvmStatic
    fun trimLower(value: String?): String = toLowerOrEmpty(value).trim()

}
