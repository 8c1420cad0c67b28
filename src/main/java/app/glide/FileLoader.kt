/*
 * Loads a local File for Glide by reading it through DataLib.decryptStream and handing the
 * resulting bytes to Glide as an in-memory stream. buildLoadData pairs an ObjectKey of the File
 * with a FileFetcher. The fetcher opens the file, decrypts it in full and keeps both streams so
 * that cleanup can close them.
 */
package app.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.cyvinex.color.crypt.DataLib
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * 文件 ModelLoader：本地文件加载器
 * 实现 ModelLoader<File, InputStream>，专门处理本地文件加载
 */
class FileLoader : ModelLoader<File, InputStream> {

    override fun buildLoadData(
        model: File,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // ObjectKey relies on File.equals, which compares paths, so the key follows the path only
        // and not the file contents.
        return ModelLoader.LoadData(
            ObjectKey(model),  // 使用 model 作为缓存键
            FileFetcher(model)
        )
    }

    override fun handles(model: File): Boolean {
        // 只要是File类型就可以处理
        return true
    }

    /**
     * DataFetcher 实现
     * 负责：文件读取、流式解密、资源管理
     */
    private class FileFetcher(private val file: File) : DataFetcher<InputStream> {
        /**
         * Kept as a field so cleanup can close the file stream however loadData ends; it stays
         * null when opening the file fails.
         */
        private var stream: InputStream? = null
        private var byteStream: ByteArrayInputStream? = null

        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in InputStream>
        ) {
            try {
                // 创建文件输入流
                stream = FileInputStream(file)

                // 使用 DataLib 流式解密
                val decryptedBytes = DataLib.decryptStream(stream!!)
                // The whole decrypted content is held in memory before Glide reads any of it.
                byteStream = ByteArrayInputStream(decryptedBytes)

                // 回调成功
                callback.onDataReady(byteStream)

            } catch (e: Exception) {
                // Open, read and decrypt failures are all reported here; a stream opened before
                // the failure is closed only in cleanup.
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            // 清理资源
            try {
                // Each close is guarded on its own, so a failure closing the first stream does not
                // skip the second.
                stream?.close()
            } catch (e: Throwable) {
                // 忽略关闭异常
            }

            try {
                byteStream?.close()
            } catch (e: Throwable) {
                // 忽略关闭异常
            }
        }

        /**
         * loadData finishes within its own call, so nothing is left running to stop.
         */
        override fun cancel() {
            // FileFetcher 不支持取消操作
        }

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        override fun getDataSource(): DataSource {
            // 本地文件数据源类型
            return DataSource.LOCAL
        }
    }
}
