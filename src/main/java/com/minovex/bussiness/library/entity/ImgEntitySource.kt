/*
 * Holds one picture entry read from JSON, where SerializedName maps snake_case keys such as
 * region_json_zip and difficulty onto differently named properties. showThumbnail and progress
 * carry Expose instead, so Gson uses their property names as keys, and they stay var so callers
 * can update them after parsing. The metadata strings and hiddenLine are nullable, while the core
 * strings are declared non-null.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ImgEntitySource(
    @SerializedName("colored")
    val colored: String,
    @SerializedName("thumbnail")
    var thumbnail: String,
    @Expose
    var showThumbnail: String,
    @SerializedName("zip")
    val zip: String,
    @SerializedName("region_json_zip")
    val region_zip: String? = null,
    @SerializedName("line_type")
    val line_type: String,
    @SerializedName("size_type")
    val size_type: String,
    @SerializedName("color_type")
    val color_type: String,
    @Expose
    var progress: Float,
    @SerializedName("bgmusic")
    val bgMusic: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("photo_url")
    val photo_url: String?,
    @SerializedName("complete_url")
    var complete_url: String?,
    @SerializedName("difficulty")
    val hardLevel: String?,
    @SerializedName("hidden_line")
    val hiddenLine: Boolean?,
    @SerializedName("animation")
    val animation: String?
) : AchModel {

    // 本条数据上次同步的时间戳，不参与序列化
    @Transient
    private var syncTime = 0L

    /**
     * syncTime is declared outside the primary constructor, so the data-class equals, hashCode,
     * toString and copy ignore it. A copied entry starts again at 0.
     */
    fun getSyncTime(): Long {
        return syncTime
    }

    /**
     * Stores any Long as given, including 0 or negative values, with no check.
     */
    fun setSyncTime(time: Long) {
        this.syncTime = time
    }
}
