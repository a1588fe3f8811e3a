/*
 * Gson target: success flag plus untyped data, both defaulted.
 */
package app.schedule2

data class CalendrierResponse(
    val success: Boolean = false,
    val data: Any? = null
)
