package app.events

import app.ui.listeners.AiSubtitleManager

/**
 * Tells the manager's owner, on the main thread, that enough audio is transcribed to go on
 * playing. Mode 1 is the only mode the manager passes.
 */
class ControllerEventLambda(
    private val target: Any,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        val manager = target as AiSubtitleManager
        manager.handler.post { if (manager.active) manager.onPrebufferStart.invoke() }
    }
}
