/*
 * A reward attached to an achievement stage, mapped from JSON and passable through a Parcel.
 * paintId and thumbnail are computed on each read: they prefer values from RewardPicReplacer and
 * fall back to the raw fields. thumbnail also prefixes StringStore.value onto any URL that does
 * not start with "http". parent is transient, so Gson skips it, and writeToParcel does not write
 * it either.
 */
package com.minovex.bussiness.achievement.entity

import android.os.Parcel
import android.os.Parcelable
import app.achievement3.StringStore
import app.achievement4.RewardPicReplacer
import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class RewardPicEntity(
    @SerializedName("reward_type")
    var reward_type: String?,
    @SerializedName("paint_id")
    var paint_id: String?,
    @SerializedName("count")
    var count: Float = 0f,
    @SerializedName("thumbnail")
    private var thumbnailCompat: String?,
    var colored: String?,
) : Parcelable, AchModel {

    // 关联的关卡
    @Transient
    var parent: AchStage? = null

    /**
     * A non-null replacement id wins; otherwise this is paint_id, which may itself be null.
     */
    val paintId get() = RewardPicReplacer.getReplacementId(this) ?: paint_id

    /**
     * Only HINT rewards show their count, truncated toward zero, so 2.7f shows 2. Every other
     * reward type, including a null type, shows 1.
     */
    val showCount get() = if (reward_type == "HINT") {
        count.toInt()
    } else {
        1
    }



    /**
     * 替换url
     */
    val thumbnail get() =
        (RewardPicReplacer.getReplacementPicUrl(this) ?: thumbnailCompat).let { url ->
            // relative paths are resolved against the CDN host
            if (url != null && !url.startsWith("http")) StringStore.value + url else url
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the five raw fields are written. A restored instance has a null parent and recomputes
     * paintId and thumbnail through the replacer when they are read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reward_type)
        dest.writeString(paint_id)
        dest.writeFloat(count)
        dest.writeString(thumbnailCompat)
        dest.writeString(colored)
    }

    companion object CREATOR : Parcelable.Creator<RewardPicEntity> {
        /**
         * Reads in the same order as writeToParcel: type, paint id, count, raw thumbnail, colored.
         */
        override fun createFromParcel(parcel: Parcel): RewardPicEntity {
            return RewardPicEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RewardPicEntity?> {
            return arrayOfNulls(size)
        }
    }
}
