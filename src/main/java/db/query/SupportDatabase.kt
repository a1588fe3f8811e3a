/*
 * Declares a closeable database handle. It offers transaction control and SQL execution with or
 * without arguments. It also updates rows and returns cursors from raw SQL or a BindableQuery,
 * with an optional CancellationSignal. compileStatement returns a WritableStatement.
 */
package db.query

import android.content.ContentValues
import android.database.Cursor
import android.os.CancellationSignal

import java.io.Closeable

interface SupportDatabase: Closeable {
    fun beginTransaction()

    fun execSQL(sql: String, bindArgs: Array<Any?>)

    fun endTransaction()

    fun update(
            table: String,
            conflictAlgorithm: Int,
            values: ContentValues?,
            whereClause: String,
            whereArgs: Array<Any?>
    ): Int

    fun rawQuery(sql: String): Cursor

    fun setTransactionSuccessful()

    fun query(query: BindableQuery): Cursor

    /** Whether the database handle is currently open. */
    val isOpen: Boolean

    fun beginTransactionNonExclusive()

    fun inTransaction(): Boolean

    fun execSQLNoArgs(sql: String)

    fun yieldIfContendedSafely(): Boolean

    fun queryWithSignal(query: BindableQuery, signal: CancellationSignal): Cursor

    fun compileStatement(sql: String): WritableStatement
}
