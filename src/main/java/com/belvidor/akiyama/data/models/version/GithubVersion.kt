/*
 * One release: tag, display name, prerelease flag and the GithubAsset entries it lists.
 */
package com.belvidor.akiyama.data.models.version

data class GithubVersion(
    val tag_name: String,
    val name: String,
    val prerelease: Boolean,
    val assets: List<GithubAsset>
)
