/*
 * Sorts servers so that any whose lowercased title or server code contains the query come first.
 * All others tie, so a stable sort keeps their order. A null title or code counts as empty text.
 */
package app.tv.launcher

import com.belvidor.akiyama.data.models.content.Server

class ServerTitleComparator(val query: String) : Comparator<Server> {

    override fun compare(o1: Server, o2: Server): Int {
        val text1a = (o1.title ?: "").lowercase()
        val text1b = (o1.serverCode ?: "").lowercase()
        val isPinned1 = text1a.contains(query, ignoreCase = false) || text1b.contains(query, ignoreCase = false)

        val text2a = (o2.title ?: "").lowercase()
        val text2b = (o2.serverCode ?: "").lowercase()
        val isPinned2 = text2a.contains(query, false) || text2b.contains(query, false)

        // An empty query is contained in every string, so in that case every pair ties.
        return when {
            isPinned1 && !isPinned2 -> -1
            !isPinned1 && isPinned2 -> 1
            else -> 0
        }
    }
}
