/*
 * Episode action callback that accepts any episode and does nothing with it.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.data.models.content.Episode

object IgnoreEpisodeAction : (Episode) -> Unit {
    override fun invoke(episode: Episode) {
        // no-op
    }
}
