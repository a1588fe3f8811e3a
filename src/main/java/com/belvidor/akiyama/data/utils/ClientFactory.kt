/*
 * Supplies a new OkHttpClient on each invocation, with connect, read and write timeouts each set
 * to sixty seconds.
 */
package com.belvidor.akiyama.data.utils

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

private object ClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }
}
