/*
 * Holds one schedule entry and parcels its six strings by hand. writeToParcel and
 * Creator.createFromParcel use the same positional order.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcel
import android.os.Parcelable

data class ScheduleAnime(
    val title: String,
    val time: String,
    val type: String,
    val imageUrl: String,
    val id: String,
    val episode: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(time)
        parcel.writeString(type)
        parcel.writeString(imageUrl)
        parcel.writeString(id)
        // episode may be null; writeString accepts null, and the matching read below keeps it
        // nullable.
        parcel.writeString(episode)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ScheduleAnime> {
        /**
         * The first five reads use !!, so a null there throws; only episode, read last, may stay
         * null.
         */
        override fun createFromParcel(parcel: Parcel): ScheduleAnime = ScheduleAnime(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<ScheduleAnime?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleAnime> = Creator()
    }
}
