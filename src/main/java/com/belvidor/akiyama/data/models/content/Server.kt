/*
 * Parcelable server entry whose optional headers and subtitles travel as a presence flag, then a
 * count, then their entries. Strings read back as null become empty, so fields never end up null.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcel
import android.os.Parcelable
import com.belvidor.akiyama.data.models.video.Subtitle

data class Server(
    val serverCode: String,
    val title: String,
    val isVanfire: Boolean = false,
    val url: String = "",
    val headers: Map<String, String>? = null,
    val subtitles: List<Subtitle>? = null
) : Parcelable {
    // The reads follow writeToParcel's order; a zero flag marks a null map or list.
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt() != 0,
        parcel.readString().orEmpty(),
        if (parcel.readInt() == 0) null else HashMap<String, String>().apply {
            // Keys and values alternate, so a count of 2 consumes four strings.
            repeat(parcel.readInt()) { put(parcel.readString().orEmpty(), parcel.readString().orEmpty()) }
        },
        if (parcel.readInt() == 0) null else ArrayList<Subtitle>().apply {
            // Each subtitle takes three reads, url, lang and the default flag, which must keep the
            // order writeToParcel writes them in.
            repeat(parcel.readInt()) { add(Subtitle(parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readInt() != 0)) }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serverCode)
        parcel.writeString(title)
        parcel.writeInt(if (isVanfire) 1 else 0)
        parcel.writeString(url)
        parcel.writeInt(if (headers == null) 0 else 1)
        // The size is written only when the map exists, so a null map costs one int and an empty
        // map two.
        headers?.let { map ->
            parcel.writeInt(map.size)
            map.forEach { (k, v) -> parcel.writeString(k); parcel.writeString(v) }
        }
        parcel.writeInt(if (subtitles == null) 0 else 1)
        subtitles?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { parcel.writeString(it.url); parcel.writeString(it.lang); parcel.writeInt(if (it.isDefault) 1 else 0) }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Server> {
        override fun createFromParcel(parcel: Parcel): Server = Server(parcel)
        override fun newArray(size: Int): Array<Server?> = arrayOfNulls(size)
    }
}
