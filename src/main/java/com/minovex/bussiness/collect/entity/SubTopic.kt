/*
 * Carries one item of a topic and lets it cross Android Parcel boundaries. writeToParcel and
 * SubTopicCreator.createFromParcel must handle the ten constructor fields in the same order and
 * with the same types. minThumbnail is declared in the class body, so it is neither parcelled nor
 * part of data-class equality.
 */
package com.minovex.bussiness.collect.entity

import android.os.Parcel
import android.os.Parcelable
import app.storage.AchModel

data class SubTopic(
    var thumbnail: String?,
    val cover: String?,
    val id: String,
    val main_color_file: String?,
    val music: String?,
    val position: String?,
    val title: String?,
    var unlock_count: Int,
    val video: String?,
    var type: String?
) : AchModel, Parcelable {

    var minThumbnail: String? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubTopic> = SubTopicCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(thumbnail)
        dest.writeString(cover)
        dest.writeString(id)
        dest.writeString(main_color_file)
        dest.writeString(music)
        dest.writeString(position)
        dest.writeString(title)
        // unlock_count is the only Int field, and its place between title and video must match the
        // readInt call in the creator.
        dest.writeInt(unlock_count)
        dest.writeString(video)
        dest.writeString(type)
    }

    class SubTopicCreator : Parcelable.Creator<SubTopic> {

        /**
         * Reads the fields back in the order writeToParcel writes them; a null id becomes an empty
         * string because id is non-null.
         */
        override fun createFromParcel(parcel: Parcel): SubTopic = with(parcel) {
            SubTopic(
                readString(),
                readString(),
                readString() ?: "",
                readString(),
                readString(),
                readString(),
                readString(),
                readInt(),
                readString(),
                readString()
                )
        }

        override fun newArray(size: Int): Array<SubTopic?> = arrayOfNulls(size)

    }

}
