package app.storage

import android.content.Context
import java.io.File

object AssetReader {
    /** The text of an asset; "" when it cannot be read. */
    fun readAsset(context: Context, name: String): String = try {
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        ""
    }

    /** Adds the names of the entries of the asset folder [dir]. */
    fun listAssets(context: Context, dir: String, out: MutableCollection<String>) {
        context.assets.list(dir)?.let { out.addAll(it) }
    }

    /** The file's text, cut to [maxChars] when that is not negative; null when it cannot be read. */
    fun readFile(file: File, maxChars: Int): String? = try {
        file.readText().let { if (maxChars >= 0 && it.length > maxChars) it.substring(0, maxChars) else it }
    } catch (e: Exception) {
        null
    }

    fun writeFile(path: String, text: String, append: Boolean): Boolean = try {
        File(path).apply { parentFile?.mkdirs() }.let { if (append) it.appendText(text) else it.writeText(text) }
        true
    } catch (e: Exception) {
        false
    }
}
