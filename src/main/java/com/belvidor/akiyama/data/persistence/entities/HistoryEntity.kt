package com.belvidor.akiyama.data.persistence.entities

import androidx.annotation.Keep
import com.google.firebase.firestore.DocumentId

/**
 * Entidad que representa un anime/doramas en el historial de visualización
 */
@Keep
data class HistoryEntity(
    @DocumentId val id: String = "",
    val title: String = "",
    val poster: String = "",
    val type: String = "",
    val language: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
