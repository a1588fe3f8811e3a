/*
 * Carries the detail screen's one required argument, an Anime, between a Bundle or
 * SavedStateHandle and a typed object. The instance methods write it under the key "anime" and the
 * companion factories read it back from that same key, so the key must match in all four places.
 * Each direction stores Anime as Parcelable or Serializable, depending on which interface its
 * class implements, and throws UnsupportedOperationException if it implements neither. Reading
 * throws IllegalArgumentException when the key is absent or holds null.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.belvidor.akiyama.data.models.content.Anime
import java.io.Serializable

data class DetailActivityArgs(
    val anime: Anime
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the class, not the instance, so Anime's declaration fixes the
        // branch. Parcelable is tested first, so a type that implements both is stored as
        // Parcelable.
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

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The branching matches toBundle, so the value is stored the same way whichever container
        // is used, and the matching factory reads it back.
        if (Parcelable::class.java.isAssignableFrom(Anime::class.java)) {
            result.set("anime", this.anime as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Anime::class.java)) {
            result.set("anime", this.anime as Serializable)
        } else {
            throw UnsupportedOperationException(Anime::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailActivityArgs {
            // Setting the class loader lets the Bundle rebuild Anime from its parcelled form using
            // the app's classes.
            bundle.classLoader = DetailActivityArgs::class.java.classLoader
            val __anime : Anime?
            if (bundle.containsKey("anime")) {
                if (Parcelable::class.java.isAssignableFrom(Anime::class.java) ||
                        Serializable::class.java.isAssignableFrom(Anime::class.java)) {
                    // The value is read untyped and then cast, so a value of another type stored
                    // under "anime" fails with ClassCastException rather than with the argument
                    // errors below.
                    __anime = bundle.get("anime") as Anime?
                } else {
                    throw UnsupportedOperationException(Anime::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null and a missing key both end in
                // IllegalArgumentException, with different messages.
                if (__anime == null) {
                    throw IllegalArgumentException("Argument \"anime\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"anime\" is missing and does not have an android:defaultValue")
            }
            return DetailActivityArgs(__anime)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DetailActivityArgs {
            val __anime : Anime?
            if (savedStateHandle.contains("anime")) {
                if (Parcelable::class.java.isAssignableFrom(Anime::class.java) ||
                        Serializable::class.java.isAssignableFrom(Anime::class.java)) {
                    __anime = savedStateHandle.get<Anime?>("anime")
                } else {
                    throw UnsupportedOperationException(Anime::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__anime == null) {
                    throw IllegalArgumentException("Argument \"anime\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"anime\" is missing and does not have an android:defaultValue")
            }
            return DetailActivityArgs(__anime)
        }
    }
}
