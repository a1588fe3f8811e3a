/*
 * Converts values for Room between stored strings and Kotlin types: a download status is stored as
 * its enum constant name, and JSON text is parsed back into a header map, with malformed text
 * turning into an empty map.
 */
package app.downloader.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import downloader.DownloadStatus

class DownloadTypeConverter {

    val gson = Gson()

    @TypeConverter
    fun statusToString(status: DownloadStatus?): String? {
        return status?.name
    }

    @TypeConverter
    fun stringToStatus(string: String?): DownloadStatus? {
        // valueOf throws for any text that names no DownloadStatus constant.
        return string?.let { DownloadStatus.valueOf(it) }
    }    
    
    @TypeConverter
    fun parseHeaders(headerString: String?): Map<String, String> {
        return when {
            // Blank input and the literal text null return an empty map without calling Gson.
            headerString.isNullOrBlank() || headerString == "null" -> emptyMap()
            else -> try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                Gson().fromJson(headerString, type) ?: emptyMap()
            } catch (e: Exception) {
                // 值不是字符串时，按任意类型解析后转为字符串
                if (headerString.startsWith("{") && headerString.endsWith("}")) {
                    try {
                        // Non-string values parse as Any and are stringified, so {"a":1} gives "a"
                        // to "1.0", since Gson reads numbers as Double.
                        val type = object : TypeToken<Map<String, Any>>() {}.type
                        val parsed: Map<String, Any> = Gson().fromJson(headerString, type)
                        parsed.mapValues { it.value.toString() }
                    } catch (e: Exception) {
                        emptyMap()
                    }
                } else {
                    emptyMap()
                }
            }
        }
    }
}
