/*
 * Appends the raw contents of data, comment and CDATA nodes to the constructor's StringBuilder as
 * a jsoup traversal visits each node, so one instance gathers text across a whole traversal. Its
 * failure-listener role always throws.
 */
package app.auth

import com.google.android.gms.tasks.OnFailureListener
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

class SignInResultHandler(
    private val target: Any,
) : NodeVisitor, OnFailureListener {
    override fun head(node: Node, depth: Int) {
        // The cast runs before the node type is checked, so a target that is not a StringBuilder
        // throws on every visit.
        val builder = target as StringBuilder
        if (node is DataNode) {
            builder.append(node.getWholeData())
        } else if (node is Comment) {
            builder.append(node.getData())
        } else if (node is CDataNode) {
            builder.append(node.getWholeText())
        }
    }

    override fun onFailure(e: Exception) {
        // Stood for the sign-in-intent failure listener of androidx.credentials' HiddenActivity,
        // whose resultReceiver and setupFailure are private.
        throw UnsupportedOperationException("HiddenActivity.setupFailure is private")
    }
}
