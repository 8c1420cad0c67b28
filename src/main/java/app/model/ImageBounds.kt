/*
 * Carries a nullable image id and a nullable source Rect.
 */
package app.model

import android.graphics.Rect

class ImageBounds(val imageId: String?, val from: Rect?)
