/*
 * Samples the strategy's shared downloadedBytes, contentLength and speedSamples about once a
 * second and sends a DownloadProgress event on the channel. Speed comes from a sliding window of
 * samples kept in the strategy, so the window carries over across calls. The loop ends when the
 * scope is cancelled or the downloaded count reaches the total.
 */
package downloader.http

import downloader.DownloadEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ProgressReporter(
    private val strategy: HttpMultiDownloadStrategy,
    private val channel: SendChannel<DownloadEvent>
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            val total = this.strategy.contentLength

            val currentDownloaded = this.strategy.downloadedBytes.get()
            // With a total of 0 and nothing downloaded this breaks at once, so no progress event
            // is sent.
            if (currentDownloaded >= total) break

            // Multiplying before dividing keeps integer precision: 3,000,000 of 12,000,000 bytes
            // gives 25.
            val progress = if (total > 0) (currentDownloaded * 100 / total).toInt() else 0

            // Calcular velocidad (Sliding Window de 5 segundos)
            val now = System.currentTimeMillis()
            // Read again, so this may exceed currentDownloaded if workers advanced in between.
            val sampleBytes = this.strategy.downloadedBytes.get()
            // Agregar muestra actual
            this.strategy.speedSamples.offer(Pair(now, sampleBytes))

            // Limpiar muestras antiguas (> 5000ms)
            while (this.strategy.speedSamples.isNotEmpty()) {
                val oldestTime = this.strategy.speedSamples.peek()!!.first
                // Samples older than 5000 ms are dropped, keeping the window at no more than five
                // seconds.
                if (now - oldestTime <= 5000) break
                this.strategy.speedSamples.poll()
            }

            // La velocidad se calcula con la muestra más antigua; hacen falta al menos dos muestras
            var speed: Long = 0
            if (this.strategy.speedSamples.size >= 2) {
                val oldest = this.strategy.speedSamples.peek()!!
                val timeDelta = now - oldest.first
                val bytesDelta = sampleBytes - oldest.second
                // Example: oldest sample 2,000,000 bytes taken 4000 ms ago, current 6,000,000
                // gives 4,000,000 * 1000 / 4000 = 1,000,000 bytes per second.
                if (timeDelta > 0) speed = (bytesDelta * 1000) / timeDelta
            }

            // send suspends while the channel has no room, which delays the next sample.
            this.channel.send(DownloadEvent.DownloadProgress(progress, this.strategy.downloadedBytes.get(), total, speed))
            delay(1000)
        }
    }
}
