package com.belvidor.akiyama.data.utils

import android.util.Base64
import java.nio.charset.StandardCharsets

/**
 * A system property akiyama.baseUrl, akiyama.githubUrl, akiyama.anilistUrl, akiyama.fillerUrl or
 * akiyama.anilistGraphQlUrl, when set, replaces that URL, so runs and tests can use the stand-in in
 * stubs/api-server.
 */
object ApiConfig {
    private val ENCODED_BASE_URL = "aHR0cDovLzE2Mi4zNS4xNzEuMTY2Lw=="
    private val ENCODED_GITHUB_URL = "aHR0cHM6Ly9hcGkuZ2l0aHViLmNvbS8="
    private val ENCODED_ANILIST_URL = "aHR0cHM6Ly9jYWNoZS1zbW9reS52ZXJjZWwuYXBwL2FwaQ=="
    private val ENCODED_FILLER_URL = "aHR0cHM6Ly9maWxsZXItbGlhcnQudmVyY2VsLmFwcC8="

    fun getBaseUrl(): String {
        System.getProperty("akiyama.baseUrl")?.let { return it }
        return try {
            String(Base64.decode(ENCODED_BASE_URL, Base64.DEFAULT), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    fun getGithubUrl(): String {
        System.getProperty("akiyama.githubUrl")?.let { return it }
        return try {
            String(Base64.decode(ENCODED_GITHUB_URL, Base64.DEFAULT), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    fun getAnilistUrl(): String {
        System.getProperty("akiyama.anilistUrl")?.let { return it }
        return try {
            String(Base64.decode(ENCODED_ANILIST_URL, Base64.DEFAULT), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    fun getFillerUrl(): String {
        System.getProperty("akiyama.fillerUrl")?.let { return it }
        return try {
            String(Base64.decode(ENCODED_FILLER_URL, Base64.DEFAULT), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    /** AniList's GraphQL endpoint, which the tracker calls of AniListApi use. */
    fun getAniListGraphQlUrl(): String = System.getProperty("akiyama.anilistGraphQlUrl") ?: "https://graphql.anilist.co"

    fun getMangaEng3Url(): String {
        return getBaseUrl()
    }
}
