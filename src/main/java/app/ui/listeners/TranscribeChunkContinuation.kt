/*
 * Sends one chunk of raw audio to the Deepgram listen endpoint and turns the reply into subtitle
 * cues through DeepgramClient.parseTranscript, shifted by offset. The OkHttp callback is bridged
 * to this suspend function with a cancellable continuation. Empty audio, network errors, a
 * non-success status, an empty body and parse errors all end in an empty list rather than an
 * exception.
 */
package app.ui.listeners

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun transcribeChunk(
    audio: ByteArray,
    client: DeepgramClient,
    offset: Long
): List<SubtitleCue> {
    if (audio.isEmpty()) return emptyList()
    if (client.apiKey.length > 5) {
        client.apiKey.take(5)
    }
    // The query string declares 16 kHz mono linear16, so the bytes must already be in that format.
    val reqBody = audio.toRequestBody(AUDIO_TYPE)
    // The system property akiyama.deepgramUrl, when set, replaces the default endpoint.
    val req = Request.Builder()
        .url(System.getProperty("akiyama.deepgramUrl") ?: URL)
        .header("Authorization", "Token ${client.apiKey}")
        .post(reqBody)
        .build()
    val result = try {
        suspendCancellableCoroutine<String?> { cont ->
            val call = client.httpClient.newCall(req)
            // Cancelling the coroutine also cancels the HTTP call.
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(TranscriptionCallback(cont))
        }
    } catch (_: Exception) {
        // An IOException passed to onFailure is rethrown at the suspension point and ends up here.
        return emptyList()
    }
    return try {
        if (result == null || result.isEmpty()) return emptyList()
        val cues = client.parseTranscript(result, offset)
        cues
    } catch (_: Exception) {
        emptyList()
    }
}

private const val URL = "https://api.deepgram.com/v1/listen?model=nova-2&smart_format=true&paragraphs=true&detect_language=true&encoding=linear16&sample_rate=16000&channels=1"
private val AUDIO_TYPE = "audio/x-raw".toMediaType()

// Resumes with the response body, or null when the response is not successful.
private class TranscriptionCallback(private val continuation: CancellableContinuation<String?>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // The isActive check keeps the callback from resuming a continuation that is already
        // cancelled or resumed.
        if (continuation.isActive) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read inside use, so the response is closed on every path. A body that fails
        // while it is read ends the call as a failed request does.
        response.use {
            val bodyText = try { it.body?.string() } catch (e: IOException) { return onFailure(call, e) }
            if (!it.isSuccessful) {
                if (continuation.isActive) continuation.resume(null)
                return
            }
            if (continuation.isActive) {
                continuation.resume(bodyText)
            }
        }
    }
}
