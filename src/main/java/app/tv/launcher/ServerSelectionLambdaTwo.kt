package app.tv.launcher

import com.belvidor.akiyama.data.models.content.Server

internal class ServerSelectionLambdaTwo(private val fragment: ServerSelectionSheet) : (Server) -> Unit {
    /**
     * Same forwarding as ServerSelectionLambdaOne: the server goes to startServer.
     */
    override fun invoke(server: Server) {
        fragment.startServer(server)
    }
}
