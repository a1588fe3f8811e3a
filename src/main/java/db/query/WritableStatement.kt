/*
 * A StatementBinder that also returns a last insert row id and an update/delete count.
 */
package db.query

interface WritableStatement: StatementBinder {
    fun lastInsertRowId(): Long
    fun executeUpdateDelete(): Int
}
