/*
 * Holds one picture's details, read from JSON through the SerializedName keys and passed between
 * Android components as a Parcelable. writeToParcel flattens the fields into a parcel, and CREATOR
 * rebuilds the object through the parcel constructor, which must read the fields back in the same
 * order. Two small checks report from the stored strings and numbers whether the picture is a
 * colored one and whether its coloring is finished.
 */
package com.minovex.bussiness.color.entity

import android.os.Parcel
import android.os.Parcelable
import android.util.ArrayMap
import app.storage.AchModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.minovex.bussiness.library.entity.Logic

/**
 * Equality, hashCode, copy and toString cover only the properties in this primary constructor.
 * Fields declared in the body, such as showPos, are left out, so two entities can be equal while
 * their showPos values differ.
 */
data class ImgDetailEntity(
    @SerializedName("id")
    var id: String,
    @SerializedName("line_type")
    var line_type: String,
    @SerializedName("size_type")
    var size_type: String,
    @SerializedName("color_type")
    var color_type: String,
    @SerializedName("u_time")
    var u_time: Long,
    @SerializedName("c_time")
    var c_time: Long,
    @SerializedName("zipUrl")
    var zipUrl: String,
    @SerializedName("regionZipUrl")
    var regionZipUrl: String? = null,// 图片分区域颜色
    @SerializedName("coloredNumbers")
    var coloredNumbers: ArrayList<Int> = ArrayList(),
    @SerializedName("progress")
    var progress: Float = 0f,
    @SerializedName("categories")
    var categories: MutableList<String>,
    @SerializedName("attachInfo")
    var attachInfo: ArrayMap<String, String> = ArrayMap(),
    @SerializedName("thumbnail")
    var thumbnail: String? = null,
    @SerializedName("completeNum")
    var completeNum: MutableList<Int> = ArrayList(),
    @SerializedName("bgmusic")
    var bgMusic: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("photo_url")
    var photo_url: String? = null,
    @SerializedName("compete_url")
    var compete_url: String? = null,
    @SerializedName("operation_tag")
    var operation_tag: MutableList<String>? = null, //运营标签
    @SerializedName("deleted")
    var deleted: Boolean = false,
    @SerializedName("liked")
    var liked: Boolean = false,//本地记录是否被收藏
    @SerializedName("syncState")
    var syncState: String? = null,//后台同步状态
    @SerializedName("number_file")
    var numberFile: String? = null,//分区数据文件地址
    @SerializedName("related_activity_id")
    var relatedActivityId: String? = null,//关联的活动
    @SerializedName("source")
    var source: String? = null,//来源
    @SerializedName("difficulty")
    var hardLevel: String? = "NORMAL",//难度
    @SerializedName("logic")
    var logic: Logic? = null,
    @SerializedName("hidden_line")
    var hiddenLine: Boolean? = null,
    @SerializedName("animation")
    var animation: String? = null
) : AchModel, Parcelable {

    //附加数据
    var showPos: Int? = null
    // colorCount and activityContent are never written to the parcel. A copy rebuilt from a parcel
    // therefore starts with 0 and null for them.
    var colorCount: Int = 0
    var activityContent: Any? = null

    // Reads fields in exactly the order writeToParcel writes them, so both must change together. A
    // null read for id, line_type, size_type, color_type, zipUrl or categories throws here. logic
    // is carried as JSON text.
    /** A picture known only by its id, before its details are read. */
    constructor(id: String) : this(id, "", "", "", 0, 0, "", categories = ArrayList())

    // Delegates to the primary constructor for the declared properties, then reads the one extra
    // field in the body afterwards, because writeToParcel writes showPos last.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readArrayList(Int::class.java.classLoader) as ArrayList<Int>,
        parcel.readFloat(),
        parcel.createStringArrayList()!!,
        // readHashMap returns a HashMap, so its entries are copied into an ArrayMap
        ArrayMap<String, String>().apply {
            // The cast is unchecked, so values that are not strings would only fail later, when
            // they are read as strings.
            putAll(parcel.readHashMap(HashMap::class.java.classLoader) as Map<String, String>)
        },
        parcel.readString(),
        parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readByte() == 1.toByte(),
        parcel.readByte() == 1.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()?.let { Gson().fromJson(it, Logic::class.java) },
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readString()
    ) {
        // readValue returns null when null was written, so a showPos that was never set comes back
        // as null rather than 0.
        showPos = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    // Nullable Boolean and Int go through writeValue, which records a type tag, so null survives
    // the round trip. deleted and liked are written as bytes 1 or 0, and the reader compares those
    // bytes with 1. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(line_type)
        parcel.writeString(size_type)
        parcel.writeString(color_type)
        parcel.writeLong(u_time)
        parcel.writeLong(c_time)
        parcel.writeString(zipUrl)
        parcel.writeString(regionZipUrl)
        parcel.writeList(coloredNumbers)
        parcel.writeFloat(progress)
        parcel.writeStringList(categories)
        parcel.writeMap(attachInfo)
        parcel.writeString(thumbnail)
        parcel.writeList(completeNum)
        parcel.writeString(bgMusic)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(photo_url)
        parcel.writeString(compete_url)
        parcel.writeStringList(operation_tag)
        parcel.writeByte(if (deleted) 1 else 0)
        parcel.writeByte(if (liked) 1 else 0)
        parcel.writeString(syncState)
        parcel.writeString(numberFile)
        parcel.writeString(relatedActivityId)
        parcel.writeString(source)
        parcel.writeString(hardLevel)
        parcel.writeString(logic?.let { Gson().toJson(it) })
        parcel.writeValue(hiddenLine)
        parcel.writeString(animation)
        parcel.writeValue(showPos)
    }

    // Returns 0, declaring no special objects such as file descriptors in the parcel.
    override fun describeContents(): Int {
        return 0
    }

    fun isColoredPic(): Boolean {
        // Only the exact, case-sensitive text COLORED counts, so colored or a null-like empty
        // string returns false.
        return color_type == "COLORED"
    }

    fun isComplete(): Boolean {
        // Progress is compared on a scale up to 100. For example, 99.9 returns false, while 100 or
        // anything above it returns true.
        return progress >= 100f
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to rebuild Parcelables.
    companion object CREATOR : Parcelable.Creator<ImgDetailEntity> {
        override fun createFromParcel(parcel: Parcel): ImgDetailEntity {
            return ImgDetailEntity(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then fills
         * as it reads the items.
         */
        override fun newArray(size: Int): Array<ImgDetailEntity?> {
            return arrayOfNulls(size)
        }
    }
}
