/*
 * Names the states of an update check, from searching to error.
 */
package com.belvidor.akiyama.ui.common

enum class UpdateStatus(value: Int) {
    Looking(0),
    NewUpdate(1),
    Updated(2),
    Error(3),
}
