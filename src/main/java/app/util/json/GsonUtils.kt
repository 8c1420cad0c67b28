/*
 * Wraps one shared Gson for parsing and serialising, plus a check on generic types that runs
 * before TypeToken parsing. fromJsonTypeToken calls checkTypeRecursively, which walks the type
 * graph with a stack. checkType reduces each type to its element or map-value type and accepts
 * primitives, wrappers, whitelisted names and Parcelables. It queues the field types of
 * ABTestEntity implementers and throws for any other class. Both parse paths return null for null
 * or empty input and print and swallow any Throwable from Gson. fromJsonClass skips the type
 * check.
 */
package app.util.json

import android.content.Context
import android.os.Build
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.internal.`$Gson$Types`
import com.google.gson.internal.Primitives
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Stack
import java.util.regex.Pattern

/**
 * 基于 Gson 的 json 解析工具
 */
object GsonUtils {

    private var enabled: Boolean = false
    private val gson = Gson()


    /**
     * Returns at once while enabled is false. Each popped type is added to checked after it is
     * inspected, and checkType pushes only types not already stacked or checked, so
     * self-referencing entities still terminate.
     */
    private fun checkTypeRecursively(t: Type) {
        if (!enabled) return
        val stack = Stack<Type>()
        stack.push(t)
        val checked = ArrayList<Type>()
        while (stack.size > 0) {
            val temp = stack.pop()
            checkType(temp, stack, checked)
            checked.add(temp)
        }
    }

    private fun checkType(t: Type, typesStack: Stack<Type>, checked: List<Type>) {
        // Only one type argument is inspected: the second when there are two or more (the value of
        // Map<K, V>), otherwise the first. The container's own raw type is not checked at this
        // step, so List<Foo> reduces to Foo.
        val type: Type = if (t is ParameterizedType) {
            val arguments = t.actualTypeArguments
            if (arguments.size >= 2) {
                // map的情况
                `$Gson$Types`.canonicalize(arguments[1])
            } else {
                `$Gson$Types`.canonicalize(arguments[0])
            }
        } else if (t is GenericArrayType) {
            t.genericComponentType
        } else {
            t
        }
        if (isPrimitiveLike(type)) {
            return
        }

        val rawType = `$Gson$Types`.getRawType(type)
        if (isPrimitiveLike(rawType)
            || getWhitelist().contains(rawType.name)
            || Parcelable::class.java.isAssignableFrom(rawType)
        ) {
            return
        }

        if (ABTestEntity::class.java.isAssignableFrom(rawType)) {
            // 实现了 ABTestEntity 的类：逐个检查其字段类型
            val filds = rawType.declaredFields
            for (f in filds) {
                val fType = f.genericType
                // resolve substitutes the owner's type variables into the field's generic type.
                // Primitive-like results are skipped, and any other type is queued once.
                val resolve = `$Gson$Types`.resolve(rawType, rawType, fType)
                if (isPrimitiveLike(resolve)) {
                    continue
                }
                val typeToken = TypeToken.get(resolve)
                val type1 = typeToken.type
                if (!typesStack.contains(type1) && !checked.contains(type1)) {
                    typesStack.push(type1)
                }
            }
        } else {
            if (List::class.java.isAssignableFrom(rawType)) {
                // Type.typeName is available only from API 28. Below that level the string is
                // empty and extraction yields "", so this early return never fires and the type
                // must pass the raw-name test below.
                val str = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) t.typeName else ""
                val listItemType = extractListElementType(str)
                if (getPrimitiveTypeNames().contains(listItemType) || isWhitelistedClass(listItemType)) {
                    return
                }
            }
            if (Map::class.java.isAssignableFrom(rawType)) {
                val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) t.typeName else ""
                val mapItemType = extractMapValueType(value)
                if (getPrimitiveTypeNames().contains(mapItemType) || isWhitelistedClass(mapItemType)) {
                    return
                }
            }
            // A class that is neither whitelisted nor an ABTestEntity raises RuntimeException
            // here. fromJsonTypeToken does not catch it, because the check runs before that
            // method's try block.
            if (!isWhitelistedClass(rawType.name)) {
                throw RuntimeException(
                    "\n" +
                            " 包含字典对象：${`$Gson$Types`.typeToString(t)}" +
                            "\n 需要字典需要实现IJsonEntity；如果无法实现IJsonEntity或者确定没有混淆问题，\n 请调用GsonUtils.addWhitelist(name)方法跳过检测"
                )
            }
        }
    }

    // 复杂的类型解析

    //map类型的泛型 - 用正则提取
    private fun extractMapValueType(typeStr: String): String {
        // For example, "java.util.Map<java.lang.String, ? extends com.x.Item>" captures
        // com.x.Item. A string without a trailing "? extends" clause returns "".
        if (typeStr.isNullOrEmpty()) {
            return ""
        }
        // 使用正则取出map的值类型
        // 正则表达式匹配: ? extends 要提取的类型名，后接可选的 > 直到结尾
        val pattern =
            "\\? extends\\s+([\\w.$]+)(?:>+)?$"
        return pattern.toRegex().find(typeStr)?.groupValues?.get(1)
            ?: ""
    }

    //list类型的泛型 - 用正则提取
    fun extractListElementType(typeStr: String?): String {
        if (typeStr.isNullOrEmpty()) {
            return ""
        }
        // 使用正则取出list的元素类型
        // 正则表达式模式：? extends.*? extends (提取后的类型)
        val pattern = Pattern.compile(
            "\\? extends(?:[^<]*<)*\\s*\\? extends\\s+([\\w.$]+)"
        )
        val matcher = pattern.matcher(typeStr)
        // The first pattern captures the name after the second "? extends". For example,
        // "java.util.List<? extends java.util.List<? extends Foo>>" yields Foo.
        val first = if (matcher.find()) {
            matcher.group(1) ?: ""
        } else {
            ""
        }
        if (first.isEmpty()) {
            // 泛型接口类型的情况java.util.List<java.lang.String>
            // 正则表达式匹配: （java.util.List<） - 至少一次或多次  任意内容  （> - 至少一次
            val p2 =
                "(?:java\\.util\\.List<)+([\\w.$]+)(?:>+)"
            // Consecutive java.util.List< prefixes are consumed together, so List<List<String>>
            // also yields java.lang.String.
            return p2.toRegex().find(typeStr)?.groupValues?.get(1) ?: ""
        }
        return first
    }

    /**
     * Joins the lines without their line breaks. Any exception, including a missing asset, is
     * printed and null is returned.
     */
    fun readAssetText(context: Context, fileName: String): String? {
        var textString: String? = null
        try {
            val iis: InputStream = context.assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(iis))
            val stringBuilder = StringBuilder()
            var line: String? = reader.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = reader.readLine()
            }
            reader.close()
            textString = stringBuilder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return textString
    }


    // 通用方法

    private fun <T> fromJsonSafe(
        json: String?,
        type: Class<T>,
    ): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    fun <T> fromJsonTypeToken(
        json: String?,
        typeOfT: TypeToken<T>,
    ): T? {
        if (json.isNullOrEmpty()) return null
        val type = typeOfT.type
        checkTypeRecursively(type)
        return try {
            gson.fromJson<T>(json, type)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }


    fun toJson(any: Any?): String? {
        // Null input gives null rather than the string "null" that Gson produces for a null
        // object.
        return any?.let { gson.toJson(any) }
    }

    fun <T> fromJsonClass(
        json: String?,
        clazz: Class<T>,
    ): T? {
        return fromJsonSafe(json, clazz)
    }

    // =================================== 白名单 ===================================


    private val whitelist: ArrayList<String> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList()
    }

    /**
     * Holds boxed type names plus String and is matched against names extracted from List and Map
     * type strings. Unlike isPrimitiveLike, it does not include java.lang.Object.
     */
    private val primitiveTypeNames by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList(
            arrayListOf(
                "java.lang.Character",
                "java.lang.Integer",
                "java.lang.Float",
                "java.lang.Byte",
                "java.lang.Short",
                "java.lang.Long",
                "java.lang.Double",
                "java.lang.Boolean",
                "java.lang.String"
            )
        )
    }

    @JvmName("primitiveTypeNameList")
    private fun getPrimitiveTypeNames(): ArrayList<String> {
        return primitiveTypeNames
    }


    /**
     * Both null and Object count as primitive-like, so either one passes the check.
     */
    private fun isPrimitiveLike(t: Type?): Boolean {
        if (t == null) return true
        return Primitives.isPrimitive(t) || t == String::class.java || Primitives.isWrapperType(t)
                || t == Any::class.java
    }

    /**
     * Resolves the name by reflection, so empty, unknown or unloadable names return false. A
     * loaded class passes when its name is whitelisted or it implements ABTestEntity.
     */
    private fun isWhitelistedClass(clazzName: String?): Boolean {
        if (clazzName.isNullOrEmpty()) {
            return false
        }
        val clazz: Class<*>? = try {
            Class.forName(clazzName)
        } catch (t: Throwable) {
            null
        }
        if (clazz == null) {
            return false
        }
        if (getWhitelist().contains(clazz.name)) {
            return true
        }
        return ABTestEntity::class.java.isAssignableFrom(clazz)
    }

    @JvmName("whitelistNames")
    private fun getWhitelist(): ArrayList<String> {
        return whitelist
    }

}
