package app.ui.listeners

import U2.b_2
import com.arthenica.ffmpegkit.FFmpegKitConfig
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
                val session = b_2(args, null, null, null, FFmpegKitConfig.i)
                FFmpegKitConfig.b(session)
                // a return code of 0 means the command succeeded
                val success = session.k?.a == 0
                if (!success) {
                    val logs = session.l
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
