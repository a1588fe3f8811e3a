/*
 * Builds an OkHttp client whose interceptor stamps each outgoing request with a Firebase ID token
 * and device headers. It first tries the signed-in user's token and falls back to anonymous
 * sign-in when there is no user or the token came back null. It fails the call with an IOException
 * when the identity, token or Android ID cannot be had. It then signs the Android ID, current time
 * and user id with HMAC-SHA256 and sends the hex signature alongside those values. Each Firebase
 * step blocks the calling thread for up to five seconds.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.belvidor.akiyama.AkiyamaApplication
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import okhttp3.OkHttpClient
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AuthenticatedApiClient {
    /**
     * Only the application context is kept, so the client does not hold on to the Context passed
     * in.
     */
    fun create(context: Context): OkHttpClient {
        val applicationContext = context.applicationContext
        return OkHttpClient.Builder()
            .addInterceptor { chain ->
                val auth = FirebaseAuth.getInstance()
                var firebaseUser = auth.currentUser
                var firebaseToken: String? = null

                if (firebaseUser != null) {
                    try {
                        // getIdToken(false) reuses the cached token unless it has expired; an
                        // exception or timeout here aborts the call instead of trying anonymous
                        // sign-in.
                        firebaseToken = Tasks.await(firebaseUser.getIdToken(false), 5, TimeUnit.SECONDS).token
                    } catch (e: Exception) {
                        throw IOException("Firebase token unavailable", e)
                    }
                }

                // Reached with no signed-in user or a null token; a failure leaves the values null
                // for the checks below.
                if (firebaseUser == null || firebaseToken == null) {
                    try {
                        val authResult = Tasks.await(auth.signInAnonymously(), 5, TimeUnit.SECONDS)
                        firebaseUser = authResult.user
                        firebaseToken = Tasks.await(firebaseUser!!.getIdToken(false), 5, TimeUnit.SECONDS).token
                    } catch (_: Exception) {
                        // keep nulls; the checks below reject them
                    }
                }

                if (firebaseUser == null) {
                    throw IOException("Firebase identity unavailable")
                }
                if (firebaseToken == null) {
                    throw IOException("Firebase token unavailable")
                }

                val androidId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
                if (androidId == null) {
                    throw IOException("Android identity unavailable")
                }
                val isTv = applicationContext.packageManager
                    .hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                val timestamp = System.currentTimeMillis()
                // The signed text is "androidId:timestamp:uid", for example
                // "abc:1700000000000:u1", and the timestamp header carries that same millisecond
                // value.
                val message = "$androidId:$timestamp:${firebaseUser.uid}"
                val sha256_HMAC = Mac.getInstance("HmacSHA256")
                val secretKey = SecretKeySpec("YOUR_HMAC_SECRET".toByteArray(), "HmacSHA256")
                sha256_HMAC.init(secretKey)
                // Each of the 32 MAC bytes becomes two lowercase hex digits, giving a 64-character
                // signature.
                val signature = sha256_HMAC.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }

                val componentName = AkiyamaApplication.instance.currentActivityName

                // header() replaces any earlier value under the same name rather than adding a
                // second one.
                val request = chain.request().newBuilder()
                    .header("Authorization", "Bearer $firebaseToken")
                    .header("X-App-Android-Id", androidId)
                    .header("X-App-Device-Type", if (isTv) "tv" else "mobile")
                    .header("X-App-Component", componentName)
                    .header("X-App-Timestamp", timestamp.toString())
                    .header("X-App-Signature", signature)
                    .build()
                chain.proceed(request)
            }
            .build()
    }
}
