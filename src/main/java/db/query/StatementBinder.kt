package db.query

import java.io.Closeable

/**
 * Binds arguments to a SQL query or statement.
 */
interface StatementBinder : Closeable {
    /**
     * Index is the placeholder position, as ArgBinder passes it starting at 1.
     */
    fun bindDouble(index: Int, value: Double)

    fun bindLong(index: Int, value: Long)

    /**
     * Takes the value first and the index second, unlike the other bind methods.
     */
    fun bindBlob(value: ByteArray, index: Int)

    fun bindNull(index: Int)

    fun bindString(index: Int, value: String)
}
