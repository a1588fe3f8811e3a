/*
 * Names the three results a favorites change can report.
 */
package com.belvidor.akiyama.ui.common

enum class FavoritesStatus(value: Int) {
    Added(0),
    Removed(1),
    Error(2)
}
