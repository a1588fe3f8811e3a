package app.common

import androidx.recyclerview.widget.LinearLayoutManager
import app.tv.home.HomeTvFragment
import app.ui.listing.MainContentAdapter2
import com.belvidor.akiyama.data.models.content.MainScreenContent

/**
 * Kind 2: fills the TV home's third row with the movies section; a card opens its content. A null
 * list leaves the row as it is.
 */
class SectionUpdateAction(private val fragment: HomeTvFragment, private val kind: Int) : (List<MainScreenContent>?) -> Unit {
    override fun invoke(list: List<MainScreenContent>?) {
        val items = list ?: return
        fragment.binding.thirdRow.apply {
            layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = MainContentAdapter2(items) { content -> fragment.openContent(fragment, content) }
        }
    }
}
