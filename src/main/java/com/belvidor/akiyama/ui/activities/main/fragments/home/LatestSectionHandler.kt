package com.belvidor.akiyama.ui.activities.main.fragments.home

import app.home.adapters.ContentAdapter
import androidx.core.view.isVisible
import coil.imageLoader
import coil.request.ImageRequest
import com.belvidor.akiyama.ui.activities.detail.DetailLayoutUpdater
import app.schedule2.BlurTransformation

/**
 * Fills the "latest" section of the [HomeFragment] and preloads the blurred covers.
 */
class LatestSectionHandler(
    private val fragment: HomeFragment
) : (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit {
        val list = p1 as List<com.belvidor.akiyama.data.models.content.MainScreenContent>?
        fragment.binding?.apply {
            // A null list throws here. An empty one hides the section, enqueues nothing and leaves
            // any earlier adapter in place.
            val hasLatest = list!!.isNotEmpty()
            latestSection.isVisible = hasLatest

            // Every cover is enqueued with the same BlurTransformation arguments before the
            // adapter is set. coverImageHd is used when non-empty, otherwise image.
            if (hasLatest) {
                // requireContext throws if the fragment is not attached.
                val context = fragment.requireContext()

                // 1. PRÉ-CARREGA AS IMAGENS (Procurando a foto em Alta Qualidade!)
                list.forEach { anime ->
                    val imageUrl = if (!anime.coverImageHd.isNullOrEmpty()) anime.coverImageHd else anime.image
                    
                    // Criamos o ImageRequest direto!
                    val request = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .transformations(
                            BlurTransformation(context, 15f, 1f, 1)
                        )
                        .build()
                        
                    // Processamos a foto invisivelmente para ela já nascer quentinha!
                    context.imageLoader.enqueue(request)
                }

                // 2. CRIA O ADAPTER E CONECTA NO LAYOUT
                latestList.adapter = ContentAdapter(
                    items = list,
                    sectionType = ContentAdapter.SectionType.LATEST,
                    onContentClick = DetailLayoutUpdater(fragment, 1)
                )
            }

            // 3. AVISA A TELA QUE UMA SEÇÃO CARREGOU
            HomeFragment.refreshLoadingState(fragment)
        }
    }
}
