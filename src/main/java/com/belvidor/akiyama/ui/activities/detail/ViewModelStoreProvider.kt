/*
 * Returns the activity's ViewModelStore on each call, for code that takes a function supplying the
 * store.
 */
package com.belvidor.akiyama.ui.activities.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
