package com.belvidor.akiyama.data.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Gives a context whose resources follow the app language chosen in Prefs (Spanish or English
 * texts for the multi-language source).
 */
object LocaleHelper {
    fun onAttach(context: Context): Context {
        Prefs.init(context)
        val language = Prefs.language
        val locale = Locale(if (language == AppLanguage.MULTILANGUAGE) "en" else language.code.take(2))
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
