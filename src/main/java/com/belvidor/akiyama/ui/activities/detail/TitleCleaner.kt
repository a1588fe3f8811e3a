/*
 * Removes a four-digit year in parentheses and "(TV)" from a title, collapses whitespace and
 * trims, so "Name (2020) (TV)" becomes "Name".
 */
package com.belvidor.akiyama.ui.activities.detail

import java.util.regex.Pattern

object TitleCleaner : Function1<String, String> {
    override fun invoke(title: String): String {
        val step1 = Pattern.compile("\\(\\d{4}\\)").matcher(title).replaceAll("")
        val step2 = Pattern.compile("\\(TV\\)").matcher(step1).replaceAll("")
        val step3 = Pattern.compile("\\s+").matcher(step2).replaceAll(" ")
        return step3.trim()
    }
}
