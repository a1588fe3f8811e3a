/*
 * Generic envelope pairing a success flag with a typed response payload.
 */
package com.belvidor.akiyama.data.models.content

data class AnimeKaiResponse<T>(
    val success: Boolean,
    val data: T
)
