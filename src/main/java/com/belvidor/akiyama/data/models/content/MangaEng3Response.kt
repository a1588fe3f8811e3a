/*
 * Generic wrapper pairing a status flag with a payload of type T.
 */
package com.belvidor.akiyama.data.models.content

data class MangaEng3Response<T>(
    val status: Boolean,
    val data: T
)
