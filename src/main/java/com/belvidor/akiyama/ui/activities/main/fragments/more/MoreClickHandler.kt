/*
 * Click handler whose target type depends on kind. With 0 it treats target as MoreFragment and
 * opens a fixed site address through openUrl; any other value treats it as SearchAnimeActivity and
 * finishes that activity.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.view.View
import com.belvidor.akiyama.ui.activities.seacrhAnime.SearchAnimeActivity

class MoreClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val f = target as MoreFragment
                f.openUrl("https://app-site.example/")
            }
            else -> {
                val a = target as SearchAnimeActivity
                a.finish()
            }
        }
    }
}
