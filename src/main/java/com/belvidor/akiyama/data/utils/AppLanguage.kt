/*
 * Lists the app's languages, each tied to the short code it carries.
 */
package com.belvidor.akiyama.data.utils

enum class AppLanguage(val code: String) {
    SPANISH("es"),
    SPANISH_V2("es2"),
    ENGLISH("en"),
    ENGLISH_V2("en2"),
    HINDI("hi"),
    PORTUGUESE("pt"),
    ENGLISH_V3("en3"),
    MULTILANGUAGE("ml"),
    FRENCH("fr1")
}
