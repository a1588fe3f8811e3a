package app.ui.listeners

import android.os.Bundle

import com.google.firebase.installations.FirebaseInstallationsRegistrar

class PlayerHelper : p7.d_2, y4.f_2.a_2 {
    /**
     * Delegates straight to FirebaseInstallationsRegistrar.a with the given container.
     */
    override fun c(container: p7.w_2): Any? = FirebaseInstallationsRegistrar.a(container)
    /**
     * Rebuilds a y4.H0_2.c_2 from a bundle. A missing media item bundle falls back to y4.Z_2.r, a
     * missing L bundle gives null, and every other key falls back to the default shown.
     */
    override fun f(bundle: Bundle): y4.f_2 {
        val mediaItemBundle = bundle.getBundle(y4.H0_2.c_2.F)
        val mediaItem =
            if (mediaItemBundle != null) {
                y4.Z_2.y.f(mediaItemBundle) as y4.Z_2
            } else {
                y4.Z_2.r
            }
        val delayed = y4.H0_2.c_2()
        delayed.b(
            y4.H0_2.c_2.D,
            mediaItem,
            null,
            bundle.getLong(y4.H0_2.c_2.G, -9223372036854775807L),
            bundle.getLong(y4.H0_2.c_2.H, -9223372036854775807L),
            bundle.getLong(y4.H0_2.c_2.I, -9223372036854775807L),
            bundle.getBoolean(y4.H0_2.c_2.J, false),
            bundle.getBoolean(y4.H0_2.c_2.K, false),
            bundle.getBundle(y4.H0_2.c_2.L)?.let { y4.Z_2.e_2.w.f(it) as y4.Z_2.e_2 },
            bundle.getLong(y4.H0_2.c_2.N, 0L),
            bundle.getLong(y4.H0_2.c_2.O, -9223372036854775807L),
            bundle.getInt(y4.H0_2.c_2.P, 0),
            bundle.getInt(y4.H0_2.c_2.Q, 0),
            bundle.getLong(y4.H0_2.c_2.R, 0L),
        )
        // w is not set through b, so it is assigned separately afterwards.
        delayed.w = bundle.getBoolean(y4.H0_2.c_2.M, false)
        return delayed
    }
    
}
