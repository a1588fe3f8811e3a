package app.ui.listeners

/**
 * State of the AI subtitle prebuffering, in the order ActionRunnable dispatches on.
 */
enum class PrebufferState {
    DISABLED,
    PREBUFFERING,
    BUFFERING,
    READY,
    ERROR,
}
