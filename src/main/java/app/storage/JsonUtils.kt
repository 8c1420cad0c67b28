package app.storage

import com.google.gson.Gson
import java.lang.reflect.Type

/** One shared Gson for the app's JSON (placeholder in this branch; storage-log-ab owns this name). */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = json?.let { gson.fromJson(it, clazz) }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = json?.let { gson.fromJson<T>(it, type) }
}
