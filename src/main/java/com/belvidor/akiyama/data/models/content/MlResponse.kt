package com.belvidor.akiyama.data.models.content

/**
 * Respuesta genérica {success, data}.
 */
data class MlResponse<T>(
    val success: Boolean,
    val data: T
)
