package app.ui.handlers

// Shared no-op callback for boolean results
internal object IgnoreBooleanLambda : (Boolean) -> Unit {
    /**
     * Lets a caller supply a required boolean callback without acting on either value.
     */
    override fun invoke(ignored: Boolean) { /* intentionally blank */ }
}
