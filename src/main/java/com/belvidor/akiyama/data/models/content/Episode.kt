/*
 * Episode is a model that Gson fills from JSON, where the keys "url" and "number" also map to id
 * and episode, and that Android passes between components as a Parcelable. writeToParcel and the
 * private Parcel constructor must write and read fields in exactly the same order. The servers
 * list is stored as a presence flag, then its size, then each Server through its own CREATOR.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Episode(

    @SerializedName(value = "id", alternate = ["url"])
    val id: String = "",
    val title: String = "",
    val image: String = "",

    @SerializedName(value = "episode", alternate = ["number"])
    val episode: String = "",
    val time: String? = null,
    val servers: List<Server>? = null,

    @SerializedName("episodeTitle") val episodeTitle: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("synopsis") val synopsis: String? = null,

    var isOffline: Boolean = false,
    var videoUrl: String? = null

) : Parcelable {

    /**
     * The first four reads use !! because writeToParcel writes these non-null fields as non-null
     * strings.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readString(),
        // A zero flag marks a null list; otherwise the size follows
        if (`in`.readInt() == 0) null else `in`.readInt().let { size ->
            ArrayList<Server>(size).also { list ->
                for (i in 0 until size) list.add(Server.CREATOR.createFromParcel(`in`))
            }
        },
        `in`.readString(),
        `in`.readString(),
        `in`.readString(),
        `in`.readInt() != 0,
        `in`.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(image)
        out.writeString(episode)
        out.writeString(time)
        // Writing 0 for null, or 1 and then the size, lets the reader tell null from empty; an
        // empty list writes 1 and then 0.
        if (servers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(servers.size)
            for (server in servers) server.writeToParcel(out, i)
        }
        out.writeString(episodeTitle)
        out.writeString(thumbnail)
        out.writeString(synopsis)
        // The Boolean is stored as an int, and the constructor treats any nonzero value as true.
        out.writeInt(if (isOffline) 1 else 0)
        out.writeString(videoUrl)
    }

    companion object CREATOR : Parcelable.Creator<Episode> {
        override fun createFromParcel(parcel: Parcel): Episode = Episode(parcel)
        override fun newArray(i: Int): Array<Episode?> = arrayOfNulls(i)
    }
}
