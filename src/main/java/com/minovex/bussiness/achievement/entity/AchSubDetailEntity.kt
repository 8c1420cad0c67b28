/*
 * A Gson-mapped, parcelable record of one achievement stage. JSON keys map onto the fields through
 * SerializedName, with count coming from the "threshold" key. The compat* properties expose those
 * fields through the AchModel and AchievementStage interfaces, and their setters write straight
 * back into the same backing fields. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order. Rewards are nested inside that stream as a presence flag, then
 * a size, then each RewardPicEntity in its own parcel form.
 */
package com.minovex.bussiness.achievement.entity

import android.os.Parcel
import android.os.Parcelable
import app.achievement3.AchievementStage
import app.storage.AchModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * received, alerted and weekAchId carry no SerializedName. createFromParcel passes every field by
 * position, so adding or reordering constructor parameters means changing both parcel methods.
 */
data class AchSubDetailEntity(
    @SerializedName("id")
    var id: String?,

    @SerializedName("threshold")
    var count: Int = 0,

    @SerializedName("rewards")
    var rewards: List<RewardPicEntity>?,

    @SerializedName("medal")
    var medal: String?,

    @SerializedName("name")
    var name: String?,

    @SerializedName("description")
    var description: String?,

    @Expose
    var received: Boolean = false,

    @Expose
    var alerted: Boolean = false,

    @SerializedName("reachTime")
    var reachTime: String? = null,

    @Expose var weekAchId: String?,

    ) : Parcelable, AchModel, AchievementStage {

    override val compatDesc: String? get() = description

    override val compatId: String? get() = id

    override val compatMedal: String? get() = medal

    override val compatName: String? get() = name

    override val compatRewards: List<RewardPicEntity>? get() = rewards

    override var compatAlerted: Boolean
        get() = alerted
        set(value) {
            alerted = value
        }

    override var compatReachTime: String?
        get() = reachTime
        set(value) {
            reachTime = value
        }

    /**
     * 每关规定数量
     */
    override var compatStageCount: Int
        get() = count
        set(value) {
            count = value
        }

    /**
     * 关卡状态
     */
    override var compatReceived: Boolean
        get() = received
        set(value) {
            received = value
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(count)
        // A 0/1 marker separates a null list from an empty one. Null writes only 0 and reads back
        // as null, while an empty list writes 1 and then size 0 and reads back as an empty
        // ArrayList.
        if (rewards == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the items so the reader knows how many RewardPicEntity records
            // to consume. Each item writes five values of its own.
            dest.writeInt(rewards!!.size)
            for (item in rewards!!) {
                item.writeToParcel(dest, flags)
            }
        }
        dest.writeString(medal)
        dest.writeString(name)
        dest.writeString(description)
        // Booleans are stored as ints 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (received) 1 else 0)
        dest.writeInt(if (alerted) 1 else 0)
        dest.writeString(reachTime)
        dest.writeString(weekAchId)
    }

    /**
     * finishedImgUrl returns medal, the same value as compatMedal.
     */
    override val finishedImgUrl: String? get() {
        return medal
    }

    companion object CREATOR : Parcelable.Creator<AchSubDetailEntity> {
        override fun createFromParcel(parcel: Parcel): AchSubDetailEntity {
            val id = parcel.readString()
            val count = parcel.readInt()
            // The reads must mirror the write order exactly. Swapping, say, the medal and name
            // reads would silently assign each string to the other field.
            val hasRewards = parcel.readInt() != 0
            val rewardPicEntityList = if (hasRewards) {
                val rewardPicHasRewards = parcel.readInt()
                // The capacity comes from the stored count, and the loop consumes exactly that
                // many reward records.
                val rewardPicList = ArrayList<RewardPicEntity>(rewardPicHasRewards)
                for (i in 0 until rewardPicHasRewards)
                    rewardPicList.add(RewardPicEntity.createFromParcel(parcel))
                rewardPicList
            } else null
            val medal = parcel.readString()
            val name = parcel.readString()
            val description = parcel.readString()
            val received = parcel.readInt() != 0
            val alerted = parcel.readInt() != 0
            val reachTime = parcel.readString()
            val weekAchId = parcel.readString()

            // Arguments are positional, so they follow the constructor order, ending with
            // weekAchId.
            return AchSubDetailEntity(
                id,
                count,
                rewardPicEntityList,
                medal,
                name,
                description,
                received,
                alerted,
                reachTime,
                weekAchId
            )
        }

        /**
         * Returns an array whose slots are all null, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<AchSubDetailEntity?> {
            return arrayOfNulls(size)
        }
    }


}
