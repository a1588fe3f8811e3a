package handlers

import app.tv.home.HomeTvFragment
import com.belvidor.akiyama.data.models.content.MainScreenContent

/**
 * Opens a tapped item of the TV home's recent row.
 */
class RecentItemHandler(private val fragment: HomeTvFragment) : (MainScreenContent) -> Unit {
    override fun invoke(content: MainScreenContent) {
        fragment.openContent(fragment, content)
    }
}
