/*
 * A callable that sets the detail view model's raw-selected flag to true.
 */
package com.belvidor.akiyama.ui.activities.detail

internal class EnableModelFlagAction(
    private val activity: DetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setRawSelected(true)
    }
}
