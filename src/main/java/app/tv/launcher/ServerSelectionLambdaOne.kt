package app.tv.launcher

import com.belvidor.akiyama.data.models.content.Server

// ---------------------------------------------------------------------------
// Lambdas
// ---------------------------------------------------------------------------

internal class ServerSelectionLambdaOne(private val fragment: ServerSelectionSheet) : (Server) -> Unit {
    /**
     * This forwards a picked server straight to the sheet's startServer.
     */
    override fun invoke(server: Server) {
        fragment.startServer(server)
    }
}
