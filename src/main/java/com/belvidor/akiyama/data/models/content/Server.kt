package com.belvidor.akiyama.data.models.content

import com.belvidor.akiyama.data.models.video.Subtitle

data class Server(
    val serverCode: String,
    val title: String,
    val isVanfire: Boolean = false,
    val url: String = "",
    val headers: Map<String, String>? = null,
    val subtitles: List<Subtitle>? = null
)
