/*
 * Generic wrapper pairing a success flag with a payload of any type T.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1Response<T>(
    val success: Boolean,
    val data: T
)
