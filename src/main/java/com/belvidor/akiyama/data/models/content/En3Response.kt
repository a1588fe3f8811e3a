/*
 * Wraps a payload of any type T with a success flag.
 */
package com.belvidor.akiyama.data.models.content

data class En3Response<T>(
    val success: Boolean,
    val data: T,
)
