/*
 * Pairs SQL text with a way to bind its arguments to a StatementBinder.
 */
package db.query

interface BindableQuery {
    val sql: String
    fun bindTo(statement: StatementBinder)
}
