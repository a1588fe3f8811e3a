/*
 * Gson's SerializedName maps snake_case JSON keys to properties, so version_name fills
 * latestVersion and renaming a property leaves its key unchanged.
 */
package com.belvidor.akiyama.data.models.version

import com.google.gson.annotations.SerializedName

data class UpdateJson(
    @SerializedName("version_code")
    val versionCode: Int,
    @SerializedName("version_name")
    val latestVersion: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("changelog")
    val changelog: String
)
