package com.belvidor.akiyama.data.network.interceptor

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.network.exceptions.AppError
import com.belvidor.akiyama.data.network.exceptions.BadInput
import com.belvidor.akiyama.data.network.exceptions.EmptySearch
import com.belvidor.akiyama.data.network.exceptions.NotFoundError
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.belvidor.akiyama.ui.activities.login.BannedActivity
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

import okhttp3.Interceptor
import okhttp3.Response

import org.json.JSONObject

/**
 * Callers only ever get a successful response back; every other status code ends in an AppError or
 * one of its subclasses.
 */
class NetworkInterceptor(private val context: Context): Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            return response
        }
        val code = response.code
        val errorBody = response.body

        // A 403 may flag a ban or a required ad in its JSON body. Either way it still throws a
        // plain AppError.
        if (code == 403) {
            try {
                // Clonamos el buffer del cuerpo de la respuesta para leerlo sin "consumir"
                // el cuerpo original.
                val bodyString = errorBody?.source()?.apply { request(Long.MAX_VALUE) }?.buffer?.clone()?.readString(Charsets.UTF_8) ?: ""
                // A null body gives an empty string, which JSONObject rejects, so the catch below
                // skips both screens.
                val json = JSONObject(bodyString)
                val isBanned = json.optBoolean("banned", false)
                val isAdRequired = json.optBoolean("ad_required", false)

                if (isBanned) {
                    val intent = Intent(context, BannedActivity::class.java).apply {
                        // NEW_TASK is required to start an activity from a non-Activity context.
                        // CLEAR_TASK drops the back stack so the user cannot return from the ban
                        // screen.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    context.startActivity(intent)
                } else if (isAdRequired && !PlayerActivity.isPlaying) {
                    // Solo mostramos la actividad del anuncio si no se está reproduciendo.
                    val intent = Intent(context, AdVisualizerActivity::class.java).apply {
                        // SINGLE_TOP stops a second ad screen from stacking when several requests
                        // fail with 403 together.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        putExtra("extra_placement_id", "Interstitial_Android")
                    }
                    context.startActivity(intent)
                }
                else if (isAdRequired && PlayerActivity.isPlaying) {
                    // Si estamos en el reproductor, mostramos un aviso
                    Handler(Looper.getMainLooper()).post {
                        // Toasts must be shown on the main thread, and intercept is normally
                        // called off it.
                        val currentContext = LocaleHelper.onAttach(context)
                        val message = currentContext.getString(R.string.ad_blocked_duplicate_warning)
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }

            } catch (e: Exception) {
                // Si el JSON es inválido, consideramos que no es un bloqueo o anuncio y continuamos con el flujo de error normal.
            }
            // The ban or ad screen has already been started at this point, but the request still
            // fails.
            response.close()
            // Lanzamos una excepción con el cuerpo del error original.
            throw AppError(errorBody)
        }

        response.close()

        when (code) {
            400 -> throw BadInput(errorBody)
            404 -> throw NotFoundError(errorBody)
            // A 500 becomes EmptySearch, not a generic server error.
            500 -> throw EmptySearch(errorBody)
            else -> throw AppError(errorBody)
        }
    }
}
