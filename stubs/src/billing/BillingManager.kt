// Stand-in for the app's Google Play Billing service (com.belvidor.akiyama.billing.BillingManager),
// which is not in the sources. No purchase can be made here: the flow answers unpaid.
package com.belvidor.akiyama.billing

import android.app.Activity
import android.widget.Toast

object BillingManager {
    fun launchBillingFlow(activity: Activity) {
        Toast.makeText(activity, "Purchases are not available", Toast.LENGTH_SHORT).show()
    }
}
