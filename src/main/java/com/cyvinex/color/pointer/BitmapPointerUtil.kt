/*
 * Each instance loads native library bitPtr; the external method hands a Bitmap to native code.
 */
package com.cyvinex.color.pointer

import android.graphics.Bitmap

class BitmapPointerUtil {

    init {
        try {
            System.loadLibrary("bitPtr")
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
    }

    external fun nativeGetBitmapData(bitmap: Bitmap?): Long

}
