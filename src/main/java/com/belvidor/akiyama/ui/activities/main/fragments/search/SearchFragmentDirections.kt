/*
 * Builds the navigation action from the search screen to the detail activity, carrying one Anime
 * under the bundle key "anime"; the companion factory is the only way to create it, since the
 * outer constructor is private.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.Anime
import java.io.Serializable

public class SearchFragmentDirections private constructor() {
  private data class ActionSearchFragmentToDetailActivity(
    public val anime: Anime,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_searchFragment_to_detailActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type check runs each time arguments is read and prefers Parcelable over
        // Serializable; if Anime is neither, reading arguments throws, but creating the action
        // does not.
        if (Parcelable::class.java.isAssignableFrom(Anime::class.java)) {
          result.putParcelable("anime", this.anime as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Anime::class.java)) {
          result.putSerializable("anime", this.anime as Serializable)
        } else {
          throw UnsupportedOperationException(Anime::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionSearchFragmentToDetailActivity(anime: Anime): NavDirections =
        ActionSearchFragmentToDetailActivity(anime)
  }
}
