package com.belvidor.akiyama.ui.activities.detail

import app.anilist.CheckIsAdultAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the lookup for [mediaId] on the IO dispatcher. */
suspend fun ioAnimeLoader(mediaId: Int) = withContext(Dispatchers.IO) { CheckIsAdultAction(mediaId)() }
