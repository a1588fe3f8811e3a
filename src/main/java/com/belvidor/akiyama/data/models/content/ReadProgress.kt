/*
 * Records a position in a manga chapter and parcels it by hand. writeToParcel writes the nine
 * fields in declaration order, and the nested Creator reads them back by position in that same
 * order, so the two must always change together.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcel
import android.os.Parcelable

data class ReadProgress(
    val mangaId: String,
    val mangaTitle: String,
    val chapterId: String,
    val chapterTitle: String,
    val chapterIndex: Int,
    val image: String,
    val currentPage: Int,
    val totalPages: Int,
    val timestamp: Long = System.currentTimeMillis(),
) : Parcelable {

    /**
     * This write order is the parcel format, so reordering or adding a field here needs the same
     * change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mangaId)
        parcel.writeString(mangaTitle)
        parcel.writeString(chapterId)
        parcel.writeString(chapterTitle)
        parcel.writeInt(chapterIndex)
        parcel.writeString(image)
        parcel.writeInt(currentPage)
        parcel.writeInt(totalPages)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ReadProgress> {
        /**
         * Each readString is asserted non-null, so a parcel holding a null string throws instead
         * of building an object.
         */
        override fun createFromParcel(parcel: Parcel): ReadProgress = ReadProgress(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<ReadProgress?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadProgress> = Creator()
    }
}
