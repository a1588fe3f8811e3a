/*
 * Holds one anime entry as parsed from JSON by Gson and passes it between Android components as a
 * Parcelable. Gson fills each field by its Kotlin name or by the listed alternate keys, so several
 * response shapes map onto the same properties. writeToParcel and the Parcel constructor form a
 * pair that must stay in lockstep: fields are written and read in declaration order, lists go as a
 * count followed by items, and nullable ints carry a presence flag. Related entries are themselves
 * Anime, so writing and reading recurse through CREATOR.
 */
package com.belvidor.akiyama.data.models.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Anime(
    @SerializedName(value = "id", alternate = ["url"]) val id: String? = null,
    val title: String = "",
    @SerializedName(value = "image", alternate = ["poster"]) val image: String? = null,
    @SerializedName("banner") val bannerImage: String? = null,
    val coverImageHd: String? = null,
    @SerializedName(value = "rating", alternate = ["score"]) val rating: String? = null,
    val year: String? = null,
    @SerializedName(value = "synopsis", alternate = ["description"]) val synopsis: String? = null,
    val author: String? = null,
    val status: String? = null,
    @SerializedName(value = "type", alternate = ["format"]) val type: String? = null,
    val formatType: String? = null,
    @SerializedName("votes") val votes: String? = null,
    val genres: List<String> = emptyList(),
    val episodes: List<Episode> = emptyList(),
    val episodeInfo: String? = null,
    @SerializedName("latestEpisode") val latestEpisode: Int? = null,
    @SerializedName(value = "relations", alternate = ["related", "seasons"]) val related: List<Anime> = emptyList(),
    @SerializedName("malScore") val malScore: String? = null,
    @SerializedName("studios") val studios: String? = null,
    @SerializedName(value = "dateAired", alternate = ["aired"]) val dateAired: String? = null,
    @SerializedName("totalEpisodes") val totalEpisodes: String? = null,
    @SerializedName("episodesSub") val episodesSub: Int? = null,
    @SerializedName("episodesDub") val episodesDub: Int? = null
) : Parcelable {
    // Reads fields back in exactly the order writeToParcel wrote them, and any mismatch shifts
    // every later read. title and genres are written from non-null values, which is why their
    // reads are asserted non-null.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()!!,
        parcel.readInt().let { count -> ArrayList<Episode>(count).apply { repeat(count) { add(Episode.CREATOR.createFromParcel(parcel)) } } },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt().let { count -> ArrayList<Anime>(count).apply { repeat(count) { add(CREATOR.createFromParcel(parcel)) } } },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(bannerImage)
        parcel.writeString(coverImageHd)
        parcel.writeString(rating)
        parcel.writeString(year)
        parcel.writeString(synopsis)
        parcel.writeString(author)
        parcel.writeString(status)
        parcel.writeString(type)
        parcel.writeString(formatType)
        parcel.writeString(votes)
        parcel.writeStringList(genres)
        // Episode items are written with their own writeToParcel and read back through
        // Episode.CREATOR, so those two must agree as well.
        parcel.writeInt(episodes.size)
        episodes.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(episodeInfo)
        // Nullable ints use a flag: latestEpisode = 12 writes 1 then 12, null writes only 0, and
        // the reader returns null on seeing 0 without consuming a second int.
        if (latestEpisode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(latestEpisode)
        }
        // Each related entry writes its full contents, including its own related list, so deeper
        // nesting makes a larger parcel.
        parcel.writeInt(related.size)
        related.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(malScore)
        parcel.writeString(studios)
        parcel.writeString(dateAired)
        parcel.writeString(totalEpisodes)
        if (episodesSub == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodesSub)
        }
        if (episodesDub == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodesDub)
        }
    }

    override fun describeContents(): Int = 0

    // Named CREATOR so Kotlin emits the static CREATOR field that Android looks up when
    // unparceling.
    companion object CREATOR : Parcelable.Creator<Anime> {
        override fun createFromParcel(parcel: Parcel): Anime = Anime(parcel)
        override fun newArray(size: Int): Array<Anime?> = arrayOfNulls(size)
    }
}
