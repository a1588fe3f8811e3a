/*
 * A related title; every field except title defaults to null.
 */
package com.belvidor.akiyama.data.models.content

data class En3RelationItem(
    val url: String? = null,
    val title: String,
    val image: String? = null,
    val relationType: String? = null,
)
