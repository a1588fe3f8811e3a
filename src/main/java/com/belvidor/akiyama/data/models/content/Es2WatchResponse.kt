package com.belvidor.akiyama.data.models.content

/**
 * Watch response with its sources.
 */
data class Es2WatchResponse(
    val id: String?,
    val title: String?,
    val sources: List<Server>?
)
