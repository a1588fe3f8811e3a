package app.login

/** A counter that can be stepped by one. */
interface Incrementable {
    fun increment()
}
