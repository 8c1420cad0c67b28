/*
 * Callbacks a generator uses to report start, progress, completion, failure and cancellation.
 */
package app.preview2

import java.io.File

interface FileGenerateListener {
  fun onStart()
  fun onProgress(progress: Float, totalProgress: Int)
  fun onComplete(file: File?, success: Boolean)
  fun onFailed()
  fun cancel()
}
