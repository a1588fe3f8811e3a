package app.util

import W5.g_2
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.e_2
import androidx.lifecycle.i
import androidx.lifecycle.k_2
import androidx.lifecycle.o_2
import b9.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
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
    fun toLiveData(flow: Flow<*>): k_2<Any?> {
        val context = h_2.a
        val block = o_2(flow, null)
        val target = k_2<Any?>()
        // As a supervisor, this job lets one failing child fail without cancelling its siblings.
        val job = SupervisorJob(context[Job])
        val scope = CoroutineScope(Dispatchers.Main.immediate.plus(context).plus(job))
        target.m = e_2(target, block, 5000L, scope, i(target))
        if (flow is StateFlow<*>) {
            // Set directly on the main thread, post otherwise
            if (o.b_2.h().a.i()) target.k(flow.value) else target.i(flow.value)
        }
        return target
    }

    @JvmStatic
    fun isWearDevice(context: Context): Boolean {
        val packageManager = context.packageManager
        if (cachedWatch == null) cachedWatch = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)

        if (cachedCnGoogle == null) cachedCnGoogle = context.packageManager.hasSystemFeature("cn.google")

        // The cn.google feature is required. When g_2.a() is true, the SDK must also be at least R
        // (API 30).
        return cachedCnGoogle!! && (!g_2.a() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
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
