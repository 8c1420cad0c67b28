/*
 * Holds purchase and render_type strings, and @Keep protects the class from shrinking.
 */
package com.minovex.bussiness.library.entity

import androidx.annotation.Keep
import app.storage.AchModel

@Keep
data class Attr(val purchase: String, val render_type: String): AchModel
