/*
 * Holds one image's event data, which Gson maps by the serialized JSON keys and Android passes
 * between components as a Parcelable. showPos is declared outside the constructor, so the
 * data-class equals, hashCode and copy leave it out, but it still travels in the parcel. The
 * parcel constructor and writeToParcel must handle the same fields in the same order, ending with
 * showPos. getRank and costTimeError derive values from these fields.
 */
package com.minovex.bussiness.common.db

import android.os.Parcel
import android.os.Parcelable
import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class ImageEventEntity(
    @SerializedName("imgId")
    var imgId: String,
    @SerializedName("cost_time")
    var cost_time: Int? = null,
    @SerializedName("cost_hint")
    var cost_hint: Int? = null,
    @SerializedName("first_clk_color")
    var first_clk_color: Boolean? = null,
    @SerializedName("first_enter_color")
    var first_enter_color: Boolean? = null,
    @SerializedName("first_enter_complete")
    var first_enter_complete: Boolean? = null,
    @SerializedName("first_enter_preview")
    var first_enter_preview: Boolean? = null,
    @SerializedName("tag")
    var tag: String? = null,
    @SerializedName("first_download")
    var first_download: Boolean? = null,

    @SerializedName("first_download_video")
    var first_download_video: Boolean? = null,
    @SerializedName("first_share")
    var first_share: Boolean? = null,

    @SerializedName("first_share_video")
    var first_share_video: Boolean? = null,
    @SerializedName("category")
    var category: String? = null,
    @SerializedName("first_pic_start")
    var first_pic_start: Boolean? = null,

    @SerializedName("first_pic_end")
    var first_pic_end: Boolean? = null,
    @SerializedName("source_pic_id")
    var source_pic_id: String? = null
) : AchModel, Parcelable {
    /**
     * Zero-based, since getRank adds one to it; null means no position.
     */
    var showPos : Int? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null that was written comes
     * back null, and each as? cast turns a value of an unexpected type into null instead of
     * throwing. imgId must be non-null, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? String
    ) {
        // Read last because writeToParcel writes it last, after all constructor fields.
        showPos = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Gives a one-based rank only when category starts with "all" and showPos is set, so showPos 0
     * gives "1". Any other case, including a null category, gives "void".
     */
    fun getRank(): String {
        return if (category?.startsWith(
                "all"
            ) == true && showPos != null
        )
            "${showPos!! + 1}"
        else "void"
    }

    /**
     * A missing time counts as 0 and is an error. Valid values run from 1 to 14400 (3600 * 4)
     * inclusive, so 14400 passes and 14401 fails.
     */
    fun costTimeError(): Boolean {
        val costTime = cost_time ?: 0
        if (costTime <= 0 || costTime > 3600 * 4) {
            // 时间有错误
            return true
        }
        return false
    }

    /**
     * This order defines the parcel layout, so a new field must go in at the same position in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgId)
        parcel.writeValue(cost_time)
        parcel.writeValue(cost_hint)
        parcel.writeValue(first_clk_color)
        parcel.writeValue(first_enter_color)
        parcel.writeValue(first_enter_complete)
        parcel.writeValue(first_enter_preview)
        parcel.writeString(tag)
        parcel.writeValue(first_download)
        parcel.writeValue(first_download_video)
        parcel.writeValue(first_share)
        parcel.writeValue(first_share_video)
        parcel.writeString(category)
        parcel.writeValue(first_pic_start)
        parcel.writeValue(first_pic_end)
        parcel.writeValue(source_pic_id)
        parcel.writeValue(showPos)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when rebuilding an ImageEventEntity from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ImageEventEntity> {
        override fun createFromParcel(parcel: Parcel): ImageEventEntity {
            return ImageEventEntity(parcel)
        }

        override fun newArray(size: Int): Array<ImageEventEntity?> {
            return arrayOfNulls(size)
        }
    }
}
