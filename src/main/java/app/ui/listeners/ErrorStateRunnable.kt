/*
 * Reports ERROR on the main thread, but skips the report if stopPrebuffering has already run.
 */
package app.ui.listeners

class ErrorStateRunnable(
    private val owner: AiSubtitleManager
) : Runnable {

    override fun run() {
        if (owner.active) {
            owner.onStateChanged.invoke(PrebufferState.ERROR)
        }
    }
}
