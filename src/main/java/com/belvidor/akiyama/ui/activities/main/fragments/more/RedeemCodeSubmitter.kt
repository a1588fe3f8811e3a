/*
 * Sends the code typed in the redeem dialog to the backend. The input is trimmed and checked, the
 * dialog is dismissed, and a JSON body with the code and the Firebase user's uid is posted to the
 * premium redeem endpoint. The call is enqueued asynchronously and its outcome goes to
 * VerifyCodeCallback with the fragment.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.view.View
import android.widget.EditText
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.data.utils.AuthenticatedApiClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class RedeemCodeSubmitter(
    private val codeInput: EditText,
    private val fragment: MoreFragment,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val code = codeInput.text.toString().trim()
        // An empty or whitespace-only code shows a toast and leaves the dialog open so the user
        // can retry.
        if (code.isEmpty()) {
            fragment.showToast(fragment.getString(R.string.enter_redeem_code))
            return
        }

        dialog.dismiss()
        val context = fragment.requireContext()
        // With no signed-in Firebase user the method returns after the dialog is already closed,
        // so nothing is sent and no message is shown.
        val user = FirebaseAuth.getInstance().currentUser ?: return

        val baseUrl = ApiConfig.getBaseUrl()
        val client = AuthenticatedApiClient.create(context)
        
        val json = JSONObject().apply {
            put("code", code)
            put("uid", user.uid)
        }
        
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaType(),
            json.toString()
        )
        
        // The path is appended directly to baseUrl, so getBaseUrl must end with a slash for the
        // endpoint to resolve.
        val request = Request.Builder()
            .url("${baseUrl}api/v1/premium/redeem")
            .post(body)
            .build()
        
        client.newCall(request).enqueue(VerifyCodeCallback(fragment))
    }
}
