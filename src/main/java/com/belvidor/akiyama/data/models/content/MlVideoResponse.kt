/*
 * Groups video sources, which default to an empty list, with optional skip data.
 */
package com.belvidor.akiyama.data.models.content

data class MlVideoResponse(
    val sources: List<MlVideoSource> = emptyList(),
    val skip_data: MlSkipData? = null
)
