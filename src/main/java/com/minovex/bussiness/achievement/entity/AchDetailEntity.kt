/*
 * Holds one trophy's definition (id, category, count, type, stages) together with its completion
 * statistics, and exposes them through AchievementInfo. The compat properties read and write these
 * same fields. Parcelable is written by hand: writeToParcel emits nine scalar fields and then the
 * stage list, and ParcelCreator reads them back in exactly that order. Each stage is handed to
 * AchSubDetailEntity's own parcel code.
 */
package com.minovex.bussiness.achievement.entity

import android.os.Parcel
import android.os.Parcelable
import app.achievement3.AchievementInfo
import app.achievement3.AchievementStage
import app.storage.AchModel
import com.google.gson.annotations.SerializedName

/**
 * 奖杯信息 且附带统计数据 item
 */
data class AchDetailEntity(
    @SerializedName("id") var id: String?,//奖杯id
    @SerializedName("category") var category: String?,//大的成就类别 如 tag
    @SerializedName("count") var count: Int = 0,//奖杯总档次数量
    var group: String? = null,//小的分组类别 如 kind_tag
    var completeCount: Int = 0,//该奖杯已完成档次数量 即 已解锁的数量
    var completeCategoryCount: Int = 0,//该奖杯分组 今日已完成 tag 档次数量
    var completeTime: Long = 0L,//该奖杯所有档次完成总时长
    var reachTime: String? = null,//成就解锁时间
    @SerializedName("type") var type: String?,
    @SerializedName("stages") var stages: List<AchSubDetailEntity>?
) : Parcelable, AchModel, AchievementInfo {

    override val compatCategory: String?
        get() = category
    override var compatCompleteCategoryCount: Int
        get() = completeCategoryCount
        set(value) {
            completeCategoryCount = value
        }
    override var compatCompleteCount: Int
        get() = completeCount
        set(value) {
            completeCount = value
        }
    override val compatCount: Int
        get() = count

    fun setCompatCount(value: Int) {
        count = value
    }

    override val compatGroup: String?
        get() = group

    fun setCompatGroup(value: String?) {

    }

    override val compatId: String?
        get() = id
    override var compatStages: List<AchievementStage>?
        get() = stages
        set(value) {
            // Because of erasure, this cast only checks that the value is a List. A list holding
            // other AchievementStage types is stored without error and fails later, when an
            // element is used as AchSubDetailEntity.
            @Suppress("UNCHECKED_CAST")
            stages = value as List<AchSubDetailEntity>?
        }
    override val compatType: String?
        get() = type

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel field by field. Swapping
        // any two writes of the same kind shifts values into the wrong fields without raising an
        // error.
        dest.writeString(this.id)
        dest.writeString(this.category)
        dest.writeInt(this.count)
        dest.writeString(this.group)
        dest.writeInt(this.completeCount)
        dest.writeInt(this.completeCategoryCount)
        dest.writeLong(this.completeTime)
        dest.writeString(this.reachTime)
        dest.writeString(this.type)
        // Writes a presence flag, then the size and the stages. For two stages this gives 1, 2,
        // stage one, stage two; a null list gives only 0.
        if (this.stages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.stages!!.size)
            this.stages!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<AchDetailEntity> {
        override fun createFromParcel(source: Parcel): AchDetailEntity {
            // The positional arguments follow the constructor order, which matches the order used
            // by writeToParcel.
            return AchDetailEntity(
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readLong(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val data = ArrayList<AchSubDetailEntity>(size)
                    for (i in 0 until size) {
                        // Relies on AchSubDetailEntity reading back exactly what its writeToParcel
                        // wrote, or every later stage is misread.
                        val subEntity = AchSubDetailEntity.CREATOR.createFromParcel(source)
                        data.add(subEntity)
                    }
                    data
                }
            )
        }

        override fun newArray(size: Int): Array<AchDetailEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AchDetailEntity> = ParcelCreator()
    }
}
