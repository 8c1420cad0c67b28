// Stand-in for the app's id cipher: its key is not part of this source, so no decoder is written here; decrypt refuses (empty result).
package app.util

class CipherHolder private constructor() {
    fun decrypt(data: ByteArray): ByteArray = ByteArray(0)

    companion object {
        private val holder = CipherHolder()

        fun getInstance(): CipherHolder = holder
    }
}
