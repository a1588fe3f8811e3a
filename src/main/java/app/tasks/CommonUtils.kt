package app.tasks

import android.graphics.Color
import androidx.navigation.NavArgument
import java.util.Locale
import kotlin.reflect.KClass

// If not primitive, returns the class as is; known primitive classes are mapped to the corresponding boxed classes.
fun javaObjectClass(kClass: KClass<*>): Class<*> {
    // Primitive classes are matched by their Java name. Any other primitive falls through to the
    // final branch and is returned unchanged.
    val cls  = kClass.java
    return when {
        !cls.isPrimitive -> cls
        cls.name == "boolean" -> Boolean::class.javaObjectType
        cls.name == "char"    -> Char::class.javaObjectType
        cls.name == "byte"    -> Byte::class.javaObjectType
        cls.name == "short"   -> Short::class.javaObjectType
        cls.name == "int"     -> Int::class.javaObjectType
        cls.name == "float"   -> Float::class.javaObjectType
        cls.name == "long"    -> Long::class.javaObjectType
        cls.name == "double"  -> Double::class.javaObjectType
        cls.name == "void"    -> Void::class.java
        else -> cls
    }
}


fun filterKeys(linkedHashMap: LinkedHashMap<String, NavArgument?>, predicate: (String) -> Boolean): ArrayList<String> {
    // Keeps an entry only if its value is non-null, not nullable and without a default value. The
    // map's insertion order carries through to the returned list.
    val uncach = linkedHashMap.filter{ (_, v) ->  v != null && !v.isNullable && !v.isDefaultValuePresent }
    val filter = uncach.keys.filter(predicate)
    return ArrayList(filter)

}

fun Int.toRgbaString(): String {
    // Locale.US keeps the decimal point a dot. Example: 0x80FF0000 gives "rgba(255,0,0,0.502)"
    // because 128 / 255 ≈ 0.502.
    return String.format(
        Locale.US,
        "rgba(%d,%d,%d,%.3f)",
        Color.red(this),
        Color.green(this),
        Color.blue(this),
        Color.alpha(this) / 255.0
    )
}
