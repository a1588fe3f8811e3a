/*
 * Holds one episode's saved playback position together with its display and stream details, and
 * converts it to and from an Android Parcel. writeToParcel fixes the field order and CREATOR reads
 * the fields back in that same order.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcel
import android.os.Parcelable

data class WatchProgress(
    val animeId: String,
    val animeTitle: String,
    val episodeTitle: String,
    val image: String,
    val lastPosition: Long,
    val totalDuration: Long,
    val timestamp: Long = System.currentTimeMillis(),
    val episodeUrl: String,
    val anilistId: String? = null,
    val language: String? = null,
    val thumbnailPath: String? = null,
    val quality: String? = null,
    val audio: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(animeId)
        parcel.writeString(animeTitle)
        parcel.writeString(episodeTitle)
        parcel.writeString(image)
        parcel.writeLong(lastPosition)
        parcel.writeLong(totalDuration)
        // timestamp is written explicitly, so the restored object keeps its original save time
        // instead of taking the current time from the default.
        parcel.writeLong(timestamp)
        parcel.writeString(episodeUrl)
        parcel.writeString(anilistId)
        parcel.writeString(language)
        parcel.writeString(thumbnailPath)
        parcel.writeString(quality)
        parcel.writeString(audio)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WatchProgress> {
        /**
         * Reads the values back in exactly the order they were written, so reordering either side
         * would shift every later field. The !! calls throw if the parcel holds null for a
         * required string.
         */
        override fun createFromParcel(parcel: Parcel) = WatchProgress(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<WatchProgress?> = arrayOfNulls(size)
    }
}
