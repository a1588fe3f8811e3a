package app.ui.listeners

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FfmpegExecuteCoroutine {

    /**
     * The session runs on Dispatchers.IO so the caller is not blocked. The result is true only for
     * return code 0, and false for any other or missing code.
     */
    suspend fun execute(args: Array<String>): Boolean = withContext(Dispatchers.IO) {
        class FfmpegSessionRunner(private val args: Array<String>) {
            fun run(): Boolean {
                val session = FFmpegSession.create(args, null, null, null, FFmpegKitConfig.getLogRedirectionStrategy())
                FFmpegKitConfig.ffmpegExecute(session)
                // a return code of 0 means the command succeeded
                val success = session.returnCode?.value == 0
                if (!success) {
                    val logs = session.output
                    if (logs != null) {
                        logs.length
                    }
                }
                return success
            }
        }

        FfmpegSessionRunner(args).run()
    }
}
