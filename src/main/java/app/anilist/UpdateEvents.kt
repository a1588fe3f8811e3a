package app.anilist

import com.belvidor.akiyama.data.models.version.UpdateJson

/**
 * updateData is nullable, so consumers must handle events without it.
 */
data class UpdateEvents(
    val status: ResolvedLink,
    val manualClick: Boolean,
    val updateData:UpdateJson?
)
