package app.ui.ads

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import h.e_2
import h.s_2
import java.lang.ref.WeakReference

class DeferredActionTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                if (!act.isDestroyed && !act.isFinishing) {
                    act.isClosed = true
                    act.loadAdPage()
                }
            }
            1 -> {
                if (Build.VERSION.SDK_INT >= 33) {
                    val context = target as Context
                    val componentName = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val state = context.packageManager.getComponentEnabledSetting(componentName)
                    if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val appLocales: N.j_2 = if (N.a_2.a()) {
                            // The first live delegate that has a context supplies the locale manager
                            var localeService: Any? = null
                            val iterator = e_2.r.a_2()
                            while (iterator.hasNext()) {
                                val delegate = (iterator.next() as WeakReference<*>).get() as e_2? ?: continue
                                val delegateContext = delegate.f() ?: continue
                                localeService = delegateContext.getSystemService(Context.LOCALE_SERVICE)
                                break
                            }
                            if (localeService != null) {
                                N.j_2(N.l_2(e_2.b_2.a(localeService)))
                            } else {
                                N.j_2.b
                            }
                        } else {
                            e_2.c ?: N.j_2.b
                        }
                        if (appLocales.a.isEmpty()) {
                            val locales = s_2.b(context)
                            val localeManager = context.getSystemService(Context.LOCALE_SERVICE)
                            localeManager?.let {
                                e_2.b_2.b(it, e_2.a_2.a(locales))
                            }
                        }
                        context.packageManager.setComponentEnabledSetting(
                            componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP,
                        )
                    }
                }
                e_2.f = true
            }
            else -> {
                (target as com.google.android.exoplayer2.ui.d_2).o()
            }
        }
    }
}
