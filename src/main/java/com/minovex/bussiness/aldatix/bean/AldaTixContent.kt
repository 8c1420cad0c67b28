/*
 * Gson-mapped event content with a list of paint IDs, plus transient fields that track how many of
 * those paints are done. paintState maps paint ID to a done flag. completePaint, deletePaint and
 * calculateLocalPaints change it and then call updateCompleteState, which recomputes
 * imageCompleteCount and isComplete. calculateLocalPaints loads the flags from the local database.
 * When every paint is done, it formats the latest update time into completeTime. createLocalEntity
 * stores the whole object as JSON.
 */
package com.minovex.bussiness.aldatix.bean

import app.database.AppDatabaseHolder
import app.storage.AchModel
import database.JsonUtils
import com.google.gson.annotations.SerializedName
import com.minovex.bussiness.active.ActivityInfoData
import com.minovex.bussiness.library.entity.ImgEntityList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class AldaTixContent(
    val id: String?,
    val title: String?,
    @SerializedName("background_image")
    val backgroundImage: String?,
    @SerializedName("pad_background_image")
    val padBackgroundImage: String?,
    val quote: String?,
    @SerializedName("quoted_by")
    val quotedBy: String?,
    @SerializedName("theme_color")
    val themeColor: String?,
    @SerializedName("background_color_from")
    val backgroundColorFrom: String?,
    @SerializedName("background_color_to")
    val backgroundColorTo: String?,
    @SerializedName("paint_id_list")
    var paintIdList: List<String>?,
    @SerializedName("popup_image")
    val popupImage: String?
) : AchModel {

    @Transient
    var showThumbnail: String? = null

    @Transient
    var thumbnailSize: Pair<Int, Int>? = null

    @Transient
    var colorCount: String = "0"

    @Transient
    var colorTime: String = "0"

    var colorTimeSecond: Long = 0

    @Transient
    var isComplete: Boolean = false

    @Transient
    var imageCompleteCount = 0

    @Transient
    var completeTime: String = ""

    @Transient
    var imgEntityList: List<ImgEntityList>? = null

    @Transient
    var paintState: LinkedHashMap<String?, Boolean>? = null

    /**
     * Only IDs that appear in paintIdList are marked: with paintIdList [a, b], completePaint("b",
     * "x") sets only b to true.
     */
    fun completePaint(vararg id: String) {
        val paintList = paintState ?: LinkedHashMap()
        paintIdList?.forEach { key ->
            if (id.contains(key)) {
                paintList[key] = true
            }
        }
        paintState = paintList
        updateCompleteState()
    }

    /**
     * This does nothing to the map when paintState is null, but the completion state is still
     * recomputed.
     */
    fun deletePaint(id: String) {
        paintState?.let {
            it[id] = false
        }
        updateCompleteState()
    }

    /**
     * Counts true entries. With paintIdList [a, b] and paintState {a=true, b=false}, the count is
     * 1 and isComplete is false. Nothing changes when paintIdList is null.
     */
    private fun updateCompleteState() {
        paintIdList?.let { l ->
            imageCompleteCount = (paintState?.filter { it.value == true })?.size ?: 0
            isComplete = imageCompleteCount == l.size
        }
    }

    private fun calculateCompleteTime(time: Long) {
        if (isComplete) {
            // The time is taken as seconds and multiplied by 1000 to get milliseconds. The English
            // locale keeps the month abbreviation the same on every device.
            completeTime = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(Date(time * 1000))
        }
    }

    fun calculateLocalPaints() {
        paintIdList?.let { list ->
            AppDatabaseHolder.instance.database.getPuzzleDao().findStatesByIds(list.toTypedArray())?.let { detailList ->
                if (detailList.isNotEmpty()) {
                    // The map is created only once the database has returned at least one row.
                    if (paintState == null) {
                        paintState = LinkedHashMap()
                    }
                    paintState?.let { paintMap ->
                        detailList.forEach {
                            paintMap[it.id] = it.isComplete
                        }
                        updateCompleteState()
                        if (isComplete) {
                            // Uses the largest u_time among the returned rows; the list is
                            // non-empty here, so maxBy finds an element.
                            calculateCompleteTime(detailList.maxBy { it.u_time }!!.u_time)
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputed on every read from all true values in paintState, instead of being read from
     * imageCompleteCount.
     */
    val finishCount: Int
        get() = paintState?.values?.filter {
            it!!
        }?.size ?: 0

    /**
     * Any failure while building or serializing returns null; a null id is stored as "void".
     */
    fun createLocalEntity(): ActivityInfoData? {
        return kotlin.runCatching {
            return@runCatching ActivityInfoData(
                this.id ?: "void",
                "ZEN_LIFE",
                JsonUtils.toJson(this)
            )
        }.getOrNull()
    }

    // Identity-based equality instead of the data-class field comparison
    override fun equals(other: Any?): Boolean = this === other

    /**
     * Paired with identity equals, so hash-based collections treat each instance as distinct.
     */
    override fun hashCode(): Int = System.identityHashCode(this)
}
