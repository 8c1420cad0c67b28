/*
 * Callbacks VideoGenerator delivers on the main thread during video generation.
 */
package paint.video

interface GenerateListener {
    fun onStart()

    fun onComplete()

    fun onError(code: Int, errorMsg: String)

    fun onProgress(current: Int, total: Int)
}
