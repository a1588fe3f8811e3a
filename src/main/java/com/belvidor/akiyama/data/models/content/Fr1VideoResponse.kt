/*
 * Groups Fr1VideoSource entries, empty list by default, with optional Fr1SkipData.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1VideoResponse(
    val sources: List<Fr1VideoSource> = emptyList(),
    val skip_data: Fr1SkipData? = null
)
