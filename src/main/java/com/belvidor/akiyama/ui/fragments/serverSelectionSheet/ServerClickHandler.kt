/*
 * Routes a tap on a server in the selection sheet to one of three flows, chosen by the sheet's
 * mode (cast, download or play) and by autoPlay. The sheet's serverLoading flag is shared state:
 * it is set before the async branches start, and any tap while it is set is ignored. In the manual
 * download flow, the server URL becomes a direct link through a sniffer picked by language
 * preference. The link is then downloaded as is, or, if it is M3U8, split into qualities so the
 * user can pick one.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import androidx.lifecycle.lifecycleScope
import app.schedule2.VideoSniffer
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.utils.AniTubeVideoSniffer
import com.belvidor.akiyama.data.utils.FastDownloader
import com.belvidor.akiyama.data.utils.HeaderUtils
import com.belvidor.akiyama.data.utils.Prefs
import kotlinx.coroutines.launch

/**
 * Implements the function type so an instance can be passed wherever a Server click callback is
 * expected.
 */
internal class ServerClickHandler(
    private val sheet: ServerSelectionSheet,
    private val autoPlay: Boolean
) : (Server) -> Unit {

    override fun invoke(server: Server) {
        // Evitar acciones si ya se está procesando algo
        if (sheet.serverLoading) return

        // In cast mode only autoPlay acts, so a manual tap here does nothing.
        if (sheet.isCast) {
            if (autoPlay) sheet.onServerChosen(server)
        } else if (sheet.isDownload) {
            if (autoPlay) {
                // The flag is set before launching so a second tap during resolution returns at
                // the guard above.
                sheet.serverLoading = true
                sheet.showToast(sheet.getString(R.string.trying_server))
                sheet.lifecycleScope.launch { sheet.resolveAndDownloadEnglishServer(server) }
            } else {
                sheet.serverLoading = true

                sheet.lifecycleScope.launch {
                    sheet.showToast(sheet.getString(R.string.trying_server))

                    // 1. Obtener el directLink (soporte PT)
                    val directLink = if (!Prefs.isPortuguese()) {
                        // The generic sniffer needs a Context; the Portuguese path uses the
                        // AniTube resolver instead.
                        VideoSniffer.shared.sniffVideoUrl(sheet.requireContext(), server.url)
                    } else {
                        AniTubeVideoSniffer.resolveVideoUrl(server.url)
                    }

                    // Null and empty both count as failure, and only this path clears
                    // serverLoading inside this coroutine.
                    if (directLink.isNullOrEmpty()) {
                        sheet.serverLoading = false
                        sheet.showToast(sheet.getString(R.string.link_not_found))
                        return@launch
                    }

                    // 2. Obtener headers necesarios para FastDownloader
                    val headers = HeaderUtils.getHeadersForUrl(directLink)

                    // 3. Si es un flujo directo (no M3U8), descargar de una vez
                    if (!directLink.contains("m3u8")) {
                        // Reached when "m3u8" appears nowhere in the link, so it downloads
                        // directly with an empty quality name.
                        sheet.startDefaultDownload(directLink, "", null, null, sheet.anilistId)
                        return@launch
                    }

                    // 4. Si es M3U8, analizar calidades con FastDownloader
                    val qualities = FastDownloader.getQualities(directLink, headers)

                    // An empty quality list falls back to downloading the original playlist link.
                    if (qualities.isNotEmpty()) {
                        // Mostrar el selector de calidad
                        sheet.showServerPicker(qualities) { selectedUrl, qualityName ->
                            sheet.startDefaultDownload(selectedUrl, qualityName, null, null, sheet.anilistId)
                        }
                    } else {
                        // Fallback a calidad única si el análisis no devuelve calidades
                        sheet.startDefaultDownload(directLink, "", null, null, sheet.anilistId)
                    }
                }
            }
        } else {
            // Manual play shows a toast, sets the flag and delegates to tryPlayServer, which may
            // go on to later servers.
            if (autoPlay) {
                sheet.loadServerLinks(server)
            } else {
                sheet.showToast(sheet.getString(R.string.looking_for_server))
                sheet.serverLoading = true

                sheet.lifecycleScope.launch { sheet.tryPlayServer(server) }
            }
        }
    }
}
