/*
 * Encrypts and decrypts bytes, streams and files, compressing with gzip before encryption and
 * inflating after decryption. Encryption runs compressToGzip and then the native dataEncryptByte,
 * except encryptPicFile, which skips compression. Decryption runs dataDecryptByte and then
 * extractImageFromGzip, which inflates only data starting with the gzip magic bytes, so both forms
 * decode through one path. The lazy native flag decides whether the native step runs, and empty
 * input is returned or skipped without change.
 */
package com.cyvinex.color.crypt

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object DataLib {

    // Loaded once, on first access to DataLib; every external function below needs this library.
    // Where it is not there (a plain JVM host), data is read and written as stored: nothing is
    // decrypted, so only unencrypted files load.
    private val native by lazy {
        try {
            // The probe call also turns the flag false when the library loads but lacks the
            // expected native function.
            System.loadLibrary("crypt"); dataDecryptByte(ByteArray(1)); true
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }

    private fun inputStreamToByteArray(inputStream: InputStream): ByteArray {
        return inputStream.readBytes()
    }


    private fun fileToByteArray(file: File): ByteArray {
        // Single read into a buffer sized to the file length
        val bytes = ByteArray(file.length().toInt())
        FileInputStream(file).use { fis ->
            fis.read(bytes)
        }
        return bytes
    }


    private fun byteArrayToFile(byteArray: ByteArray, filePath: String): Boolean {
        // 检查文件是否可写
        val file = File(filePath)
        // A destination that exists but is not writable is left untouched; a missing one is
        // created.
        if (file.exists() && !file.canWrite()) {
            return false
        }
        // 将字节数组写入文件
        FileOutputStream(filePath).use { fos ->
            fos.write(byteArray)
        }
        return true
    }

    private external fun dataDecrypt(data: String): ByteArray?;

    private external fun dataEncryptByte(data: ByteArray): ByteArray;

    private external fun dataDecryptByte(data: ByteArray): ByteArray?;

    /**
     * Returns null when the file is missing or unreadable, or when native decryption yields null;
     * an empty file gives an empty array.
     */
    fun decryptFile(path: String): ByteArray? {
        val file = File(path)
        if (file.exists() && file.canRead()) {
            return decryptByte(fileToByteArray(file))
        } else {
            return null
        }
    }

    @Throws(IOException::class)
    fun encryptFile(path: String) {
        // Overwriting in place works because the whole source is read and closed before the
        // destination stream opens and truncates it.
        encryptFile(path, path)
    }

    /**
     * Skips gzip; decryptByte still restores the data, because bytes not starting with the gzip
     * magic pass through unchanged.
     */
    fun encryptPicFile(path: String, destPath: String) {
        val file = File(path)
        if (file.exists() && file.canRead()) {
            val byteArray = fileToByteArray(file);
            if (byteArray.size == 0) {
                return;
            }
            val retArr = if (native) dataEncryptByte(byteArray) else byteArray
            byteArrayToFile(retArr, destPath);
        }
    }

    @Throws(IOException::class)
    private fun compressToGzip(byteArray: ByteArray): ByteArray {
        // Empty input stays empty rather than becoming a header-only gzip stream, which matches
        // the empty checks in decryptByte and decryptStream.
        if (byteArray.isEmpty()) return byteArray

        val byteArrayOutputStream = ByteArrayOutputStream()
        // Closing the gzip stream at the end of use writes its trailer, so toByteArray must come
        // after this block.
        GZIPOutputStream(byteArrayOutputStream).use { gzipOutputStream ->
            gzipOutputStream.write(byteArray)
        }
        return byteArrayOutputStream.toByteArray()
    }

    @Throws(IOException::class)
    fun encryptFile(path: String, destPath: String) {
        val file = File(path)
        if (file.exists() && file.canRead()) {
            val byteArray = fileToByteArray(file);
            if (byteArray.isEmpty()) {
                return;
            }
            val compressArray = compressToGzip(byteArray)
            val encryptArray = if (native) dataEncryptByte(compressArray) else compressArray
            byteArrayToFile(encryptArray, destPath);
        }
    }


    @Throws(IOException::class)
    fun encryptByte(source: ByteArray): ByteArray? {
        if (source.isEmpty()) {
            return source
        }
        val compressArray = compressToGzip(source)
        return if (native) dataEncryptByte(compressArray) else compressArray
    }

    fun decryptByte(source: ByteArray): ByteArray? {
        if (source.isEmpty()) {
            return source
        } else {
            // A null from the native step ends decryption with null; without the library, the
            // bytes go straight to inflation.
            val decrypted = (if (native) dataDecryptByte(source) else source) ?: return null
            return extractImageFromGzip(decrypted)
        }
    }

    fun decryptTest(content: String): ByteArray? {
        // The string's UTF-8 bytes are treated as the encrypted input.
        val byteArray: ByteArray = content.toByteArray(Charsets.UTF_8)
        return decryptByte(byteArray)
    }

    fun decryptStream(inputStream: InputStream): ByteArray? {
        // readBytes leaves the stream open, so the caller keeps ownership and must close it.
        val byteArray = inputStreamToByteArray(inputStream)
        if (byteArray.isEmpty()) {
            return byteArray
        } else {
            val decrypted = (if (native) dataDecryptByte(byteArray) else byteArray) ?: return null
            return extractImageFromGzip(decrypted)
        }
    }

    private fun isGzipData(byteArray: ByteArray): Boolean {
        if (byteArray.size < 2) return false
        // Check for GZIP magic numbers (0x1f 0x8b)
        return byteArray[0] == 0x1f.toByte() && byteArray[1] == 0x8b.toByte()
    }

    private fun extractImageFromGzip(gzipData: ByteArray): ByteArray {
        if (!isGzipData(gzipData)) {

            return gzipData
        }

        return try {
            GZIPInputStream(ByteArrayInputStream(gzipData)).use { gzipInputStream ->
                gzipInputStream.readBytes()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            gzipData // Return the input unchanged if decompression fails
        }
    }


}
