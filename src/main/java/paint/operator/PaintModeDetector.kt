/*
 * Chooses a paint mode from the entries directly inside a directory: SVG for an entry named "re",
 * VECTOR for "v" or a name starting with "vector", otherwise PDF.
 */
package paint.operator

import com.cyvinex.paintcolor.config.PaintMode
import java.io.File

object PaintModeDetector {
    fun detectPaintMode(dir: File): PaintMode {
        var tmp = PaintMode.PDF
        if (dir.isDirectory) {
            // A non-directory or an unreadable one (null listing) yields PDF; the first matching
            // entry in listing order decides.
            dir.listFiles()?.forEach {
                if (it.name == "re") {
                    tmp = PaintMode.SVG
                    return tmp
                }
                if (it.name.startsWith("vector") || it.name == "v") {
                    tmp = PaintMode.VECTOR
                    return tmp
                }
            }
        }
        return tmp
    }
}
