package app.files

import java.io.File

/** Moves [from] to [to], replacing it: a rename where both lie on one disk, else a copy and delete. */
fun moveFile(from: File, to: File) {
    to.parentFile?.mkdirs()
    if (to.exists()) to.delete()
    if (!from.renameTo(to)) {
        from.copyTo(to, overwrite = true)
        from.delete()
    }
}
