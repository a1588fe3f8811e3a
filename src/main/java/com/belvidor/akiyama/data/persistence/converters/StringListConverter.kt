package com.belvidor.akiyama.data.persistence.converters

import androidx.room.TypeConverter

/**
 * Converts a `List<String>` to a single comma-separated `String` for Room storage.
 *
 * Room stores individual values, not arrays. A `List<String>` field must be
 * serialized to one `TEXT` column to fit in the schema. This converter handles
 * that round-trip via Room's `@TypeConverter` mechanism.
 *
 * Note: the delimiter is `,` (comma). If a string value in the list ever
 * contains a comma, split will be incorrect.
 */
object StringListConverter {

    /**
     * Converts a string list to a single comma-separated string.
     * Called by Room when writing a `List<String>` field to the database.
     *
     * Example: `["Action", "Romance"]` → `"Action,Romance"`
     *
     * @param list The list to serialize. Must not be null.
     * @return Comma-separated string representation of [list].
     */
    @TypeConverter
    fun fromList(list: List<String>): String = list.joinToString(separator = ",")

    /**
     * Converts a comma-separated string back to a string list.
     * Called by Room when reading a `TEXT` column that maps to `List<String>`.
     *
     * Example: `"Action,Romance"` → `["Action", "Romance"]`
     *
     * @param string The comma-separated string from the database.
     * @return Parsed list. Empty string `""` returns `emptyList()`.
     */
    @TypeConverter
    fun fromString(string: String): List<String> =
        if (string.isEmpty()) emptyList() else string.split(",")
}
