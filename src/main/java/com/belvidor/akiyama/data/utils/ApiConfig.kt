package com.belvidor.akiyama.data.utils

import android.util.Base64
import java.nio.charset.StandardCharsets

/**
 * A system property akiyama.baseUrl, akiyama.githubUrl, akiyama.anilistUrl, akiyama.fillerUrl,
 * akiyama.anilistGraphQlUrl, akiyama.malUrl or akiyama.malApiUrl, when set, replaces that URL, so
 * runs and tests can use the stand-in in stubs/api-server.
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

    /** AniList's GraphQL endpoint, which every AniList GraphQL call uses (the tracker, home rows, searches). */
    fun getAniListGraphQlUrl(): String = System.getProperty("akiyama.anilistGraphQlUrl") ?: "https://graphql.anilist.co"

    /** MyAnimeList's site (the OAuth token exchange) and its API host (v2 lists), with a closing slash. */
    fun getMalUrl(): String = System.getProperty("akiyama.malUrl") ?: "https://myanimelist.net/"

    fun getMalApiUrl(): String = System.getProperty("akiyama.malApiUrl") ?: "https://api.myanimelist.net/"

    fun getMangaEng3Url(): String {
        return getBaseUrl()
    }
}
