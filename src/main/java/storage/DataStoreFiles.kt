/*
 * Maps a name to datastore/<name> under the app files directory, without creating the file.
 */
package storage

import android.content.Context
import java.io.File

internal fun Context.createDataStoreFile(fileName: String): File {
  return File(applicationContext.filesDir, "datastore/$fileName")
}
