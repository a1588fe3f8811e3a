/*
 * Names the loading, loaded, empty and error states of content.
 */
package com.belvidor.akiyama.ui.common

enum class Status(value: Int) {
    Loading(0),
    Loaded(1),
    Empty(3),
    Error(4)
}
