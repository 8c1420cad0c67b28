/*
 * Maps one Gson-parsed paint record with difficulty, tag strings and optional details; the tag
 * lists are split lazily on first read and reused by toString and valid.
 */
package com.minovex.bussiness.library.entity

import model.BaseModel
import com.google.gson.annotations.SerializedName

data class RepublishEntity(
    @SerializedName(value = "paint_id")
    var paintId: String,
    @SerializedName(value = "difficulty")
    var difficulty: String,
    @SerializedName(value = "content_tag")
    var contentTagSrc: List<String> = listOf(),
    @SerializedName(value = "operation_tag")
    var operationTagSrc: List<String> = listOf(),
    @SerializedName(value = "details")
    var details: ImgEntityList? = null
) : BaseModel {

    /**
     * Caches filled by the tag getters, where null means not yet split; they are never reset, so
     * later changes to the source lists go unseen.
     */
    private var contentTagSplit: List<String>? = null
    private var operationTagSplit: List<String>? = null

    // Comma-separated tags of the first source entry, split once and cached
    val contentTag: List<String>
        get() {
            if (contentTagSplit == null) {
                contentTagSplit = contentTagSrc.firstOrNull()?.split(",") ?: emptyList()
            }
            return contentTagSplit!!
        }

    // Same as contentTag, but the first tag is skipped
    val operationTag: List<String>
        get() {
            if (operationTagSplit == null) {
                // Example: a source of ["a,b,c"] yields [b, c], while ["a"] yields an empty list.
                operationTagSplit = (operationTagSrc.firstOrNull()?.split(",") ?: emptyList()).drop(1)
            }
            return operationTagSplit!!
        }

    override fun toString(): String {
        return "($paintId" +
                "-$difficulty" +
                "-[${contentTag.firstOrNull()},${contentTag.lastOrNull()}]" +
                "-[${operationTag.firstOrNull()},${operationTag.lastOrNull()}]" +
                "-${details!=null})"
    }

    /**
     * True only for the three listed difficulties with at least one content tag and, since the
     * first is dropped, at least two operation tags.
     */
    fun valid() = difficulty in listOf("MEDIUM", "EASY", "HARD") &&
            contentTag.isNotEmpty() &&
            operationTag.isNotEmpty()
}
