package com.belvidor.akiyama.data.models.content

/**
 * Video sources together with optional skip data.
 */
data class En3VideoResponse(
    val sources: List<En3VideoSource> = emptyList(),
    val skip_data: En3SkipData? = null
)
