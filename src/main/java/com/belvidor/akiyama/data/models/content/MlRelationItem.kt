/*
 * Related title entry; only title is required, while url, image and relationType may be null.
 */
package com.belvidor.akiyama.data.models.content

data class MlRelationItem(
    val url: String? = null,
    val title: String,
    val image: String? = null,
    val relationType: String? = null
)
