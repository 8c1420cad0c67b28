/*
 * Gallery item state: image detail plus click, delete, progress, thumbnail and zoom.
 */
package gallery

import com.minovex.bussiness.color.entity.ImgDetailEntity

data class GalleryEntity(
    val click: Boolean = false,
    val imgEntity: ImgDetailEntity,
    val delete: Boolean = false,
    val progress: Float? = null,
    var showThumb: String? = null
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore zoom.
     */
    var zoom = 1f
}
