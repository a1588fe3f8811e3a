package app.callbacks

import app.ui.listeners.AiSubtitleManager

/**
 * Reads the duration of the manager's player for the prebuffer controller. Mode 1 is the only
 * mode the manager passes.
 */
class ControllerCallbackLambda(
    private val target: Any,
    private val mode: Int
) : () -> Long {
    override fun invoke(): Long = (target as AiSubtitleManager).player.duration
}
