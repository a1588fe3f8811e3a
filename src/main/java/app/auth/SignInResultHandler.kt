package app.auth

import android.os.ResultReceiver
import androidx.credentials.playservices.HiddenActivity
import app.credentials.RetryPolicy
import app.nodes.NodeVisitor
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.chip.ChipGroup

/**
 * target is a StringBuilder when used as a NodeVisitor and a HiddenActivity when used as a failure
 * listener.
 */
class SignInResultHandler(
    private val target: Any,
) : NodeVisitor, OnFailureListener, ChipGroup.c_2 {
    override fun visit(node: Node, depth: Int) {
        val builder = target as StringBuilder
        // Only data, comment and CDATA text is appended; other nodes add nothing and depth is
        // ignored.
        if (node is DataNode) {
            builder.append(node.getData())
        } else if (node is CommentNode) {
            builder.append(node.getData())
        } else if (node is CDataNode) {
            builder.append(node.getData())
        }
    }

    override fun onFailure(e: Exception) {
        val activity = target as HiddenActivity
        // Retryable status codes report an interruption instead of missing credentials
        val code = if (e is ApiException && RetryPolicy.retryableCodes.contains(e.statusCode)) {
            "GET_INTERRUPTED"
        } else {
            "GET_NO_CREDENTIALS"
        }
        // Throws NullPointerException if activity.a has not been set.
        val receiver: ResultReceiver = activity.a!!
        activity.a(receiver, code, "During get sign-in intent, failure response from one tap: " + e.message)
    }
}
