/*
 * Downloads a URL into a file with a blocking OkHttp call, so it must run off the main thread, and
 * reports the result through the optional callback. A non-success status, a status message equal
 * to "error" or any exception reports false. Otherwise the body is streamed to the file and true
 * is reported.
 */
package image.download

import android.text.TextUtils
import app.http.HttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object ImageDownloader {

    fun download(url: String, file: File, complete: ((Boolean) -> Unit)?) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null;
        try {
            // Removed first because the stream below opens in append mode and would otherwise add
            // to the old contents.
            if (file.exists()) {
                file.delete()
            }
            val request = Request.Builder()
                .url(url)
                .addHeader("Accept", "image/jpeg")
                .build();
            val call = HttpClient.instance.createClient().newCall(request)

            val response = call.execute()
            if (!response.isSuccessful) {
                response.body?.close()
                complete?.invoke(false)
                return
            }
            response.message?.also {
                if (TextUtils.equals(it, "error")) {
                    response.body?.close()
                    complete?.invoke(false)
                    return
                }
            }
            inputStream = response.body!!.byteStream()
            outputStream = FileOutputStream(file, true);
            val buffer = ByteArray(2048)
            while (true) {
                // read returns -1 at the end of the stream; each chunk writes only the bytes
                // actually read.
                val readed = inputStream!!.read(buffer)
                if (readed == -1) {
                    break;
                } else {
                    outputStream.write(buffer, 0, readed)
                }
            }
            outputStream.flush()
            complete?.invoke(true)
        } catch (e: Exception) {
            complete?.invoke(false)
        } finally {
            inputStream?.close();
            outputStream?.close();
        }
    }
}
