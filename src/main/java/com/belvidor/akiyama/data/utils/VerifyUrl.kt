package com.belvidor.akiyama.data.utils

import java.util.concurrent.CancellationException

// Verifica rápidamente si una URL apunta a un vídeo real pidiendo solo el primer byte.
suspend fun verifyUrl(
    url: String,
    headers: Map<String, String>,
): Boolean {
    return try {
        val request =
            FastDownloader.createRequest(url, headers)
                .newBuilder()
                .header("Range", "bytes=0-0") // Solo pedimos el primer byte
                .build()

        val response = FastDownloader.client.newCall(request).execute()
        val isSuccess = response.isSuccessful
        val contentType = response.header("Content-Type")?.lowercase() ?: ""
        
        // Size comes from the Content-Range total ("bytes 0-0/1000" gives 1000), then
        // Content-Length, then 1.
        val size = response.header("Content-Range")?.substringAfterLast("/")?.toLongOrNull()
            ?: response.header("Content-Length")?.toLongOrNull() ?: 1L
            
        response.close() // Cerrar inmediatamente para no guardar la conexión viva

        val isHls = FastDownloader.isHlsUrl(url)

        // HLS URLs skip both checks, and any non-success response returns false.
        if (isSuccess && contentType.contains("text/html") && !isHls) {
            false // Es una página de error, no el vídeo real
        } else if (isSuccess && !isHls && size < 5 * 1024 * 1024L) { // 5MB minimo
            false // Demasiado pequeño para ser el vídeo real
        } else {
            isSuccess
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        false
    }
}
