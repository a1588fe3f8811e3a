/*
 * One release asset; its property names match GitHub's release JSON keys, so no annotations are
 * needed.
 */
package com.belvidor.akiyama.data.models.version

data class GithubAsset(
    val name: String,
    val browser_download_url: String
)
