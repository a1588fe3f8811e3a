/*
 * One entry of Fr1AnimeDetails.relations; only title is required, and url and relationType may be
 * null.
 */
package com.belvidor.akiyama.data.models.content

data class Fr1RelationItem(
    val url: String? = null,
    val title: String,
    val image: String? = null,
    val relationType: String? = null,
)
