/*
 * Returns the activity's default ViewModelProvider.Factory on each call, for code that expects a
 * function producing a factory.
 */
package com.belvidor.akiyama.ui.activities.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
