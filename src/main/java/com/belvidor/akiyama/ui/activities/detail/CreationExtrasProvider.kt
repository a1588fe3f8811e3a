/*
 * Supplies the activity's default ViewModel creation extras each time it is invoked, as a function
 * value.
 */
package com.belvidor.akiyama.ui.activities.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val activity: ComponentActivity) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
