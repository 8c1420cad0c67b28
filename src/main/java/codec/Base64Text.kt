package codec

import android.util.Base64

/** The bytes a Base64 text stands for. */
val String.byteArray: ByteArray
    get() = Base64.decode(this, Base64.DEFAULT)
