/*
 * Ignores the Throwable and posts ErrorStateRunnable to the manager's main-thread handler.
 */
package app.ui.listeners

class ErrorCallbackLambda(
    private val owner: AiSubtitleManager
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        owner.handler.post(ErrorStateRunnable(owner))
    }
}
