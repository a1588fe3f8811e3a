package com.belvidor.akiyama.data.persistence.entities

import androidx.annotation.Keep
import com.google.firebase.firestore.DocumentId
import java.util.Date

/**
 * Entidad que representa un anime en la lista de Favoritos
 */
@Keep
data class FavoritesEntity(
    @DocumentId val id: String = "",
    val title: String = "",
    val type: String = "",
    val poster: String = "",
    val genres: List<String> = ArrayList(),
    val dateAdded: Long = Date().time,
    val status: String = "PENDING",
    val isAniList: Boolean = false,
    val isMal: Boolean = false,
    val format: String? = null,
    val episodeCount: String? = null,
    val coverImageHd: String? = null,
    val language: String? = null,
    val isLocal: Boolean = true,
    val progress: Int = 0,
    val isProgressSynced: Boolean = false,
     val isManga: Boolean = false,
    val anilistId: String? = null,
    val malId: String? = null
)
