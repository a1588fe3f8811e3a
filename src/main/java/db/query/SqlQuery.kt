/*
 * Carries raw SQL with optional positional arguments. When bindTo is called, ArgBinder maps each
 * argument by its runtime type onto a StatementBinder method.
 */
package db.query

class SqlQuery @JvmOverloads constructor(
    override val sql: String,
    val bindArgs: Array<Any?>? = null
) : BindableQuery {

    override fun bindTo(statement: StatementBinder) {
        // Binds the arguments to the statement (e.g. '?' placeholders in the raw SQL)
        ArgBinder.bind(statement, bindArgs)
    }

    object ArgBinder {
        @JvmStatic
        fun bind(statement: StatementBinder, bindArgs: Array<Any?>?) {
            // A null array binds nothing.
            if (bindArgs == null) return
            bindArgs.forEachIndexed { index, bindArg ->
                val position = index + 1
                // Floats widen to double, Int, Short and Byte widen to Long, and true and false
                // become 1 and 0. Any other type throws, and the arguments before it stay bound.
                when (bindArg) {
                    null -> statement.bindNull(position)
                    is ByteArray -> statement.bindBlob(bindArg, position)
                    is Float -> statement.bindDouble(position, bindArg.toDouble())
                    is Double -> statement.bindDouble(position, bindArg)
                    is Long -> statement.bindLong(position, bindArg)
                    is Int -> statement.bindLong(position, bindArg.toLong())
                    is Short -> statement.bindLong(position, bindArg.toLong())
                    is Byte -> statement.bindLong(position, bindArg.toLong())
                    is String -> statement.bindString(position, bindArg)
                    is Boolean -> statement.bindLong(position, if (bindArg) 1 else 0)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $bindArg at index $position" +
                        " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }
    }
}
