/*
 * Keeps the app's settings and account state in one private SharedPreferences file and exposes
 * them through typed getters, setters and properties on a single object. init must run before any
 * other member: the preferences handle and the context are lateinit, and reading them earlier
 * throws. Writes go through apply, which returns before the disk write, except the language
 * setter, which uses commit. Derived flags such as premium, ad-free and login status are
 * recomputed from stored values, the clock or a second preferences file on every read, never
 * cached.
 */
package com.belvidor.akiyama.data.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData

object Prefs {
    private const val PREF_NAME = "akiyama_prefs"
    /**
     * The language is stored as the enum's code string under this key, which replaces the boolean
     * legacy key below that init migrates from.
     */
    private const val KEY_LANGUAGE = "app_language_v2"
    /**
     * Read only by the migration in init and never removed afterwards, so the migration is skipped
     * on later launches only because KEY_LANGUAGE then exists.
     */
    private const val KEY_IS_ENGLISH_LEGACY = "is_english_mode"
    private const val KEY_WATCHED_THRESHOLD = "watched_threshold"
    private const val KEY_SKIP_FILLER_EPISODES = "skip_filler_episodes"
    
    private const val KEY_MAL_ACCESS_TOKEN = "mal_access_token"
    private const val KEY_MAL_REFRESH_TOKEN = "mal_refresh_token"
    
    private const val KEY_PREFERRED_AUDIO = "preferred_audio_type"
    private const val KEY_AUTO_SKIP_INTRO = "auto_skip_intro"
    private const val KEY_SHOW_SKIP_ALWAYS = "show_skip_always"
    private const val KEY_CONCURRENT_DOWNLOADS = "concurrent_downloads"
    private const val KEY_SUBTITLE_FONT_SIZE = "subtitle_font_size"
    private const val KEY_SUBTITLE_FONT_COLOR = "subtitle_font_color"
    private const val KEY_SUBTITLE_FONT_STYLE = "subtitle_font_style"
    private const val KEY_SUBTITLE_BG_OPACITY = "subtitle_bg_opacity"
    private const val KEY_SUBTITLE_BOTTOM_PADDING = "subtitle_bottom_padding"
    private const val KEY_SUBTITLE_CUSTOM_FONT_PATH = "subtitle_custom_font_path"

    /**
     * Nothing in this object posts to this LiveData, and it starts with no value, so observers
     * receive nothing until some caller sets one.
     */
    val trackerLoginEvent = MutableLiveData<Boolean>()

    /**
     * Assigned only in init; every accessor below reads it and throws if init has not run yet.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var appContext: Context

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // The application context is kept rather than the given one, so the singleton does not
        // hold an Activity; only isLoggedIn uses it.
        appContext = context.applicationContext
        
        // Migración: Si no existe el nuevo, pero existe el antiguo, lo migramos
        if (!prefs.contains(KEY_LANGUAGE) && prefs.contains(KEY_IS_ENGLISH_LEGACY)) {
            // The migration runs only when the new key is absent and the legacy key exists: a
            // legacy true becomes ENGLISH and false becomes SPANISH. Writing through the language
            // setter stores the new key, so later launches skip this block. With neither key
            // present nothing is written, and the getter reports ENGLISH_V3.
            val isEnglish = prefs.getBoolean(KEY_IS_ENGLISH_LEGACY, false)
            language = if (isEnglish) AppLanguage.ENGLISH else AppLanguage.SPANISH
        }
    }

    /**
     * The elvis fallback only satisfies getString's nullable return type; a missing key already
     * yields "SUB" from the default argument.
     */
    fun getPreferredAudio(): String = prefs.getString(KEY_PREFERRED_AUDIO, "SUB") ?: "SUB"
    fun setPreferredAudio(value: String) = prefs.edit().putString(KEY_PREFERRED_AUDIO, value).apply()
    
    fun getAutoSkipIntro(): Boolean = prefs.getBoolean(KEY_AUTO_SKIP_INTRO, false)
    fun setAutoSkipIntro(value: Boolean) = prefs.edit().putBoolean(KEY_AUTO_SKIP_INTRO, value).apply()
    
    fun getShowSkipAlways(): Boolean = prefs.getBoolean(KEY_SHOW_SKIP_ALWAYS, false)
    fun setShowSkipAlways(value: Boolean) = prefs.edit().putBoolean(KEY_SHOW_SKIP_ALWAYS, value).apply()

    /**
     * Returns 3 when never set; no range check is applied, so any stored Int, including 0 or a
     * negative value, comes back unchanged.
     */
    fun getConcurrentDownloads(): Int = prefs.getInt(KEY_CONCURRENT_DOWNLOADS, 3)
    fun setConcurrentDownloads(value: Int) = prefs.edit().putInt(KEY_CONCURRENT_DOWNLOADS, value).apply()

    // Ajustes de subtítulos. Tamaño por defecto: 0.0533f
    fun getSubtitleFontSize(): Float = prefs.getFloat(KEY_SUBTITLE_FONT_SIZE, 0.0533f)
    fun setSubtitleFontSize(value: Float) = prefs.edit().putFloat(KEY_SUBTITLE_FONT_SIZE, value).apply()

    /**
     * The colour is kept as text, with white as the default; no format check happens here, so
     * whatever string was stored is returned.
     */
    fun getSubtitleFontColor(): String = prefs.getString(KEY_SUBTITLE_FONT_COLOR, "#FFFFFF") ?: "#FFFFFF"
    fun setSubtitleFontColor(value: String) = prefs.edit().putString(KEY_SUBTITLE_FONT_COLOR, value).apply()

    fun getSubtitleFontStyle(): Int = prefs.getInt(KEY_SUBTITLE_FONT_STYLE, 0)
    fun setSubtitleFontStyle(value: Int) = prefs.edit().putInt(KEY_SUBTITLE_FONT_STYLE, value).apply()

    /**
     * Defaults to 0 when never set, the same default as the font style above.
     */
    fun getSubtitleBgOpacity(): Int = prefs.getInt(KEY_SUBTITLE_BG_OPACITY, 0)
    fun setSubtitleBgOpacity(value: Int) = prefs.edit().putInt(KEY_SUBTITLE_BG_OPACITY, value).apply()

    // Margen inferior de los subtítulos
    fun getSubtitleBottomPadding(): Float = prefs.getFloat(KEY_SUBTITLE_BOTTOM_PADDING, 0.08f)
    fun setSubtitleBottomPadding(value: Float) = prefs.edit().putFloat(KEY_SUBTITLE_BOTTOM_PADDING, value).apply()

    // Ruta de la fuente personalizada para los subtítulos
    fun getCustomSubtitleFontPath(): String? =
        prefs.getString(KEY_SUBTITLE_CUSTOM_FONT_PATH, null)
    /**
     * Passing null to putString removes the key, so the getter then returns null again, the same
     * as before any path was saved.
     */
    fun setCustomSubtitleFontPath(value: String?) =
        prefs.edit().putString(KEY_SUBTITLE_CUSTOM_FONT_PATH, value).apply()

    // Subtítulos secundarios
    private val KEY_SUBTITLE_SEC_FONT_SIZE = "subtitle_sec_font_size"
    /**
     * Unlike the primary subtitle settings, these getters fall back to -1 or an empty string
     * rather than a usable value, so an unset secondary setting can be recognized by that
     * sentinel.
     */
    private val KEY_SUBTITLE_SEC_FONT_COLOR = "subtitle_sec_font_color"
    private val KEY_SUBTITLE_SEC_FONT_STYLE = "subtitle_sec_font_style"
    private val KEY_SUBTITLE_SEC_BG_OPACITY = "subtitle_sec_bg_opacity"
    private val KEY_SUBTITLE_SEC_BOTTOM_PADDING = "subtitle_sec_bottom_padding"

    /**
     * Returns -1f until a size is stored.
     */
    fun getSubtitleSecFontSize(): Float = prefs.getFloat(KEY_SUBTITLE_SEC_FONT_SIZE, -1f)
    fun setSubtitleSecFontSize(value: Float) = prefs.edit().putFloat(KEY_SUBTITLE_SEC_FONT_SIZE, value).apply()

    fun getSubtitleSecFontColor(): String = prefs.getString(KEY_SUBTITLE_SEC_FONT_COLOR, "") ?: ""
    fun setSubtitleSecFontColor(value: String) = prefs.edit().putString(KEY_SUBTITLE_SEC_FONT_COLOR, value).apply()

    fun getSubtitleSecFontStyle(): Int = prefs.getInt(KEY_SUBTITLE_SEC_FONT_STYLE, -1)
    fun setSubtitleSecFontStyle(value: Int) = prefs.edit().putInt(KEY_SUBTITLE_SEC_FONT_STYLE, value).apply()

    fun getSubtitleSecBgOpacity(): Int = prefs.getInt(KEY_SUBTITLE_SEC_BG_OPACITY, -1)
    fun setSubtitleSecBgOpacity(value: Int) = prefs.edit().putInt(KEY_SUBTITLE_SEC_BG_OPACITY, value).apply()

    fun getSubtitleSecBottomPadding(): Float = prefs.getFloat(KEY_SUBTITLE_SEC_BOTTOM_PADDING, -1f)
    fun setSubtitleSecBottomPadding(value: Float) = prefs.edit().putFloat(KEY_SUBTITLE_SEC_BOTTOM_PADDING, value).apply()

    // Ruta de la fuente personalizada para los subtítulos secundarios
    fun getCustomSubtitleSecFontPath(): String? =
        prefs.getString(KEY_SUBTITLE_SEC_CUSTOM_FONT_PATH, null)
    /**
     * Passing null clears the stored path, so the getter returns null.
     */
    fun setCustomSubtitleSecFontPath(value: String?) =
        prefs.edit().putString(KEY_SUBTITLE_SEC_CUSTOM_FONT_PATH, value).apply()

    /**
     * Declared after the accessors that use it; this works because the object's properties are
     * initialized when the object is first loaded, before any of those functions can run.
     */
    private val KEY_SUBTITLE_SEC_CUSTOM_FONT_PATH = "subtitle_sec_custom_font_path"

    /**
     * Returns null when no token has been stored or after it was cleared with null.
     */
    fun getMalAccessToken(): String? = prefs.getString(KEY_MAL_ACCESS_TOKEN, null)
    fun setMalAccessToken(value: String?) = prefs.edit().putString(KEY_MAL_ACCESS_TOKEN, value).apply()
    
    fun getMalRefreshToken(): String? = prefs.getString(KEY_MAL_REFRESH_TOKEN, null)
    fun setMalRefreshToken(value: String?) = prefs.edit().putString(KEY_MAL_REFRESH_TOKEN, value).apply()
    
    // Al desconectar se borran los tokens
    var isMalConnected: Boolean
        get() = !getMalAccessToken().isNullOrEmpty()
        set(value) {
            // Only false has an effect: it clears both tokens. Setting true stores nothing,
            // because the connected state is derived solely from a non-empty access token.
            if (!value) {
                setMalAccessToken(null)
                setMalRefreshToken(null)
            }
        }

    // Logged in to a tracker: a MAL token here or the AniList token kept in "wapp_auth".
    val isLoggedIn: Boolean
        get() = isMalConnected || !appContext.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE).getString("anilist_token", null).isNullOrEmpty()

    private const val KEY_MAL_CODE_VERIFIER = "mal_code_verifier"
    fun getMalCodeVerifier(): String? = prefs.getString(KEY_MAL_CODE_VERIFIER, null)
    fun setMalCodeVerifier(value: String?) = prefs.edit().putString(KEY_MAL_CODE_VERIFIER, value).apply()

    private const val KEY_AUTO_LINK_TO_TRACKERS = "auto_link_to_trackers"
    fun getAutoLinkToTrackers(): Boolean = prefs.getBoolean(KEY_AUTO_LINK_TO_TRACKERS, false)
    fun setAutoLinkToTrackers(value: Boolean) = prefs.edit().putBoolean(KEY_AUTO_LINK_TO_TRACKERS, value).apply()

    /**
     * Each of these checks reads the language property, so each call performs a fresh preferences
     * lookup and enum scan.
     */
    fun isMultilanguage(): Boolean = language == AppLanguage.MULTILANGUAGE
    fun isEnglishV2(): Boolean = language == AppLanguage.ENGLISH_V2
    fun isEnglishV3(): Boolean = language == AppLanguage.ENGLISH_V3
    fun isSpanish(): Boolean = language == AppLanguage.SPANISH
    fun isSpanishV2(): Boolean = language == AppLanguage.SPANISH_V2
    fun isPortuguese(): Boolean = language == AppLanguage.PORTUGUESE
    fun isFrench(): Boolean = language == AppLanguage.FRENCH
    fun isHindi(): Boolean = language == AppLanguage.HINDI

    var language: AppLanguage
        get() {
            // The stored code is matched against every enum entry; a missing key or an unknown
            // code such as "xx" falls back to ENGLISH_V3.
            val code = prefs.getString(KEY_LANGUAGE, AppLanguage.ENGLISH_V3.code)
            return AppLanguage.values().find { it.code == code } ?: AppLanguage.ENGLISH_V3
        }
        set(value) {
            // commit writes to disk before returning, unlike the apply calls elsewhere in this
            // object.
            prefs.edit().putString(KEY_LANGUAGE, value.code).commit()
        }

    fun isEnglish(): Boolean = language == AppLanguage.ENGLISH
    /**
     * Only ENGLISH or SPANISH can be chosen here, so passing false switches to SPANISH even if
     * another language such as FRENCH was selected.
     */
    fun setEnglish(value: Boolean) {
        language = if (value) AppLanguage.ENGLISH else AppLanguage.SPANISH
    }

    private const val KEY_AI_ACTIVE = "is_ai_subtitles_active"
    fun isAiSubtitlesActive(): Boolean = prefs.getBoolean(KEY_AI_ACTIVE, false)
    fun setAiSubtitlesActive(value: Boolean) = prefs.edit().putBoolean(KEY_AI_ACTIVE, value).apply()

    private const val KEY_AI_PLUGIN_INSTALLED = "is_ai_plugin_installed"
    /**
     * Reports installed whenever a non-empty API key is stored, so saving an empty key makes this
     * return false.
     */
    fun isAiPluginInstalled(): Boolean = getDeepgramApiKey().isNotEmpty()
    fun setAiPluginInstalled(value: Boolean) = prefs.edit().putBoolean(KEY_AI_PLUGIN_INSTALLED, value).apply()

    private const val KEY_DEEPGRAM_API_KEY = "deepgram_api_key"
    fun getDeepgramApiKey(): String = prefs.getString(KEY_DEEPGRAM_API_KEY, "") ?: ""
    fun setDeepgramApiKey(value: String) = prefs.edit().putString(KEY_DEEPGRAM_API_KEY, value).apply()

    private const val KEY_PREMIUM = "is_premium"

    fun isPremium(): Boolean = prefs.getBoolean(KEY_PREMIUM, false)
    
    fun setPremium(value: Boolean) {
        prefs.edit().putBoolean(KEY_PREMIUM, value).apply()
    }

    private const val KEY_AD_FREE_UNTIL = "ad_free_until"

    fun getAdFreeUntil(): Long = prefs.getLong(KEY_AD_FREE_UNTIL, 0)
    
    fun setAdFreeUntil(value: Long) = prefs.edit().putLong(KEY_AD_FREE_UNTIL, value).apply()

    /**
     * Compares the current time with the stored timestamp on every read; the default of 0 is
     * always in the past, so nothing stored means false. Example: storing now plus 3600000 keeps
     * this true for one hour.
     */
    val isAdFreeActive: Boolean get() = System.currentTimeMillis() < getAdFreeUntil()


    private const val KEY_PREMIUM_UNTIL = "premium_until"
    /**
     * isPremiumActive below requires the premium flag, plus either this value at 0 or a time still
     * in the future. Flag true with 0 never expires; flag true with a past time is false; flag
     * false is false whatever this holds.
     */
    fun getPremiumUntil(): Long = prefs.getLong(KEY_PREMIUM_UNTIL, 0)
    fun setPremiumUntil(value: Long) = prefs.edit().putLong(KEY_PREMIUM_UNTIL, value).apply()

    // Premium sin fecha de caducidad (0) no expira
    val isPremiumActive: Boolean get() = isPremium() && (getPremiumUntil() == 0L || System.currentTimeMillis() < getPremiumUntil())

    private const val KEY_LAST_AD_WATCHED = "last_ad_watched_timestamp"
    private const val KEY_REWARDED_ADS_WATCHED = "rewarded_ads_watched_count"

    fun getLastAdWatchedTimestamp(): Long = prefs.getLong(KEY_LAST_AD_WATCHED, 0)
    fun setLastAdWatchedTimestamp(value: Long) = prefs.edit().putLong(KEY_LAST_AD_WATCHED, value).apply()

    fun getRewardedAdsWatchedCount(): Int = prefs.getInt(KEY_REWARDED_ADS_WATCHED, 0)
    fun setRewardedAdsWatchedCount(value: Int) = prefs.edit().putInt(KEY_REWARDED_ADS_WATCHED, value).apply()

    /**
     * True while either the premium state or the ad-free window is active; each is recomputed from
     * the clock on every read.
     */
    val isAnyAdFreeActive: Boolean get() = isPremiumActive || isAdFreeActive

    private const val KEY_HAS_SHOWN_WELCOME = "has_shown_welcome"

    fun getHasShownWelcome(): Boolean = prefs.getBoolean(KEY_HAS_SHOWN_WELCOME, false)
    
    fun setHasShownWelcome(value: Boolean) {
        prefs.edit().putBoolean(KEY_HAS_SHOWN_WELCOME, value).apply()
    }

    /**
     * Used only by the deviceId property, which creates the value lazily.
     */
    private const val KEY_DEVICE_ID = "device_unique_id"

    private const val KEY_AUTHORIZED_UNTIL = "authorized_until"
    /**
     * Returns 0 when nothing was stored.
     */
    fun getAuthorizedUntil(): Long = prefs.getLong(KEY_AUTHORIZED_UNTIL, 0L)
    fun setAuthorizedUntil(value: Long) = prefs.edit().putLong(KEY_AUTHORIZED_UNTIL, value).apply()

    private const val KEY_DETAIL_OPEN_COUNT = "detail_open_count"
    fun getDetailOpenCount(): Int = prefs.getInt(KEY_DETAIL_OPEN_COUNT, 0)
    fun setDetailOpenCount(value: Int) = prefs.edit().putInt(KEY_DETAIL_OPEN_COUNT, value).apply()

    private const val KEY_PLAYER_EXIT_COUNT = "player_exit_count"
    fun getPlayerExitCount(): Int = prefs.getInt(KEY_PLAYER_EXIT_COUNT, 0)
    fun setPlayerExitCount(value: Int) = prefs.edit().putInt(KEY_PLAYER_EXIT_COUNT, value).apply()

    /**
     * Built from the Build fields on every read; nothing is stored.
     */
    val deviceName: String get() = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"

    /**
     * Returns 90 when never set; no bounds are enforced on the stored Int.
     */
    fun getWatchedThreshold(): Int = prefs.getInt(KEY_WATCHED_THRESHOLD, 90)
    fun setWatchedThreshold(value: Int) = prefs.edit().putInt(KEY_WATCHED_THRESHOLD, value).apply()

    /**
     * Unlike most flags here, this one defaults to true.
     */
    fun getSkipFillerEpisodes(): Boolean = prefs.getBoolean(KEY_SKIP_FILLER_EPISODES, true) // Activado por defecto
    fun setSkipFillerEpisodes(value: Boolean) = prefs.edit().putBoolean(KEY_SKIP_FILLER_EPISODES, value).apply()


    /**
     * This property and the ones below use inline key literals instead of constants; nsfwFilter
     * defaults to true.
     */
    var nsfwFilter: Boolean
        get() = prefs.getBoolean("nsfw_filter", true)
        set(value) = prefs.edit().putBoolean("nsfw_filter", value).apply()

    /**
     * Defaults to normal speed, 1.0f, with no range check.
     */
    var playbackSpeed: Float
        get() = prefs.getFloat("playback_speed", 1.0f)
        set(value) = prefs.edit().putFloat("playback_speed", value).apply()

    // Se genera y guarda un identificador nuevo si no existe
    var deviceId: String
        get() {
            // On the first read, or after an empty string was stored, a random UUID is created and
            // saved with apply, and later reads return that same value.
            var id = prefs.getString(KEY_DEVICE_ID, null)
            if (id.isNullOrEmpty()) {
                id = java.util.UUID.randomUUID().toString()
                prefs.edit().putString(KEY_DEVICE_ID, id).apply()
            }
            return id
        }
        set(value) = prefs.edit().putString(KEY_DEVICE_ID, value).apply()

    /**
     * Defaults to false.
     */
    var reduceBuffering: Boolean
        get() = prefs.getBoolean("reduce_buffering", false)
        set(value) = prefs.edit().putBoolean("reduce_buffering", value).apply()

    // Lector de manga: modo de lectura
    var mangaReadMode: Int
        get() = prefs.getInt("manga_read_mode", 2)
        set(value) = prefs.edit().putInt("manga_read_mode", value).apply()

    // Color del fondo detrás de las páginas
    var mangaBgColor: Int
        get() = prefs.getInt("manga_bg_color", 0)
        set(value) = prefs.edit().putInt("manga_bg_color", value).apply()

    // Lupa del lector de manga
    var mangaMagnifierEnabled: Boolean
        get() = prefs.getBoolean("manga_magnifier_enabled", false)
        set(value) = prefs.edit().putBoolean("manga_magnifier_enabled", value).apply()

    /**
     * Returns 150f when never set.
     */
    var mangaMagnifierSize: Float
        get() = prefs.getFloat("manga_magnifier_size", 150f)
        set(value) = prefs.edit().putFloat("manga_magnifier_size", value).apply()

    /**
     * Returns 2f when never set.
     */
    var mangaMagnifierZoom: Float
        get() = prefs.getFloat("manga_magnifier_zoom", 2f)
        set(value) = prefs.edit().putFloat("manga_magnifier_zoom", value).apply()

    // Tocar para pasar página (activado por defecto)
    var mangaTapToTurn: Boolean
        get() = prefs.getBoolean("manga_tap_to_turn", true)
        set(value) = prefs.edit().putBoolean("manga_tap_to_turn", value).apply()

    /**
     * Stored like the other flags and defaults to false; nothing in this object reads or clears
     * it.
     */
    var isLangChangeRestart: Boolean
        get() = prefs.getBoolean("is_lang_change_restart", false)
        set(value) = prefs.edit().putBoolean("is_lang_change_restart", value).apply()

    /**
     * Defaults to 0L; any Long is accepted, negative values included, since nothing checks the
     * range.
     */
    fun getSubtitleDelay(): Long = prefs.getLong("subtitle_delay_ms", 0L)
    fun setSubtitleDelay(value: Long) = prefs.edit().putLong("subtitle_delay_ms", value).apply()
}
