package com.belvidor.akiyama.ui.activities.player

import com.belvidor.akiyama.data.models.video.Subtitle
import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps List<Subtitle> at runtime, which erasure would otherwise lose for Gson.
 * Subclassing TypeToken keeps the generic List<Subtitle> type available to Gson at runtime.
 */
class SubtitleListTypeToken : TypeToken<List<Subtitle>>()
