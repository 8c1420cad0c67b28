/*
 * Vertical view that shows a multi-picture finish summary: a footer with a daily title and the
 * weekday, a highlighted title sentence, and a two-column picture grid. The constructor inflates
 * the layout, and updateContent then fills it; updateContent may be called again, because the
 * adapter is reused and the divider is added only once. The title sentence uses today's active
 * time from the achievement behavior manager and picks a normal or error string through
 * isInvalidTime. It then passes through highlightText twice so that both the count and the time
 * are styled.
 */
package com.minovex.bussiness.preview.multi_share

import app.achievement2.AchievementTypes
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import happy.paint.number.color.draw.puzzle.R
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import com.minovex.bussiness.common.timestamp.UserTimestamp
import app.binding.RecyclerListBinding
import app.gallery.ImageUrlHelper
import app.altelin.DividerDecoration
import app.altelin.GalleryImageAdapter
import gallery.GalleryEntity
import app.ui2.ItemAdapter2
import skin2.SkinHelper
import app.ui.effect.TypefaceSpan
import app.storage.PrefsStore
import app.res.FontIds
import app.ui.text.FinishTimeFormatter
import java.util.Calendar
import kotlin.random.Random

class MultiPicView : LinearLayoutCompat {

    /**
     * Stays null until initView inflates the layout; while it is null, updateContent does nothing.
     */
    private var binding: RecyclerListBinding? = null
    /**
     * Column size is computed on first use and shared by every GalleryImageAdapter built in
     * updateContent.
     */
    private val sizeLazy by lazy { ImageUrlHelper.calcColumnSize(context) }
    /**
     * A single adapter instance lives across updateContent calls; only its items are swapped.
     */
    private val adapter = ItemAdapter2<GalleryImageAdapter>(context, arrayListOf())

    // Indexed by Calendar.DAY_OF_WEEK (1 = Sunday); index 0 is only a filler.
    private val dayResIds = arrayListOf(
        R.string.finish_share_Sunday,
        R.string.finish_share_Sunday,
        R.string.finish_share_Monday,
        R.string.finish_share_Tuesday,
        R.string.finish_share_Wednesday,
        R.string.finish_share_Thursday,
        R.string.finish_share_Friday,
        R.string.finish_share_Saturday
    )

    private fun getSize() = sizeLazy

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView() {
        orientation = LinearLayout.VERTICAL
        // With attachToParent true, the inflated layout is added as a child of this view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_multi_finish_pic,
            this,
            true
        )
    }

    fun updateContent(action: String, picList: List<GalleryEntity>) {
        binding?.let {
            val titleDesc = getTitleDesc()
            val dayOfWeek = getDayOfWeek()
            it.footerView.text = "$titleDesc $dayOfWeek"
            if (FinishTimeFormatter.isEnglishLocale()) {
                it.titleView.typeface = Typeface.create(
                    ResourcesCompat.getFont(
                        context,
                        FontIds.nunito_regular400
                    ), Typeface.NORMAL
                )
            }
            val behaviorManager = AchievementTypes.AchievementBehaviorManager
            // If no entity is stored, the time becomes 0, which isInvalidTime treats as invalid,
            // so the error string is chosen.
            val todayEntity =
                (behaviorManager.entities["TODAY_ACTIVE_TIME"] as UserAchBehaviorEntity?)
            val todayTime = todayEntity?.count ?: 0
            val timeText = FinishTimeFormatter.formatCostTime(todayTime)
            // This branch highlights the formatted count phrase; the other branch highlights the
            // bare number, e.g. "5".
            if (action == "finish_action_today_new") {
                val string = resources.getString(
                    R.string.finish_share_newpic_count,
                    "${picList.size}"
                )
                val sourceString = if (isInvalidTime(todayTime)) {
                    context.getString(
                        R.string.finish_share_newpic_error,
                        string
                    )
                } else {
                    context.getString(
                        R.string.finish_share_newpic,
                        string,
                        timeText
                    )
                }
                val spannableString1 = highlightText(sourceString, string)
                // The first call always gets a String and returns a new SpannableString. The
                // second call styles that same object in place and adds the time spans.
                val spannableString2 = highlightText(spannableString1, timeText)
                it.titleView.text = spannableString2
            } else {
                val sourceString = if (isInvalidTime(todayTime)) {
                    context.getString(
                        R.string.finish_share_journey_error,
                        "${picList.size}"
                    )
                } else {
                    context.getString(
                        R.string.finish_share_journey,
                        "${picList.size}",
                        timeText
                    )
                }
                val spannableString1 = highlightText(sourceString, "${picList.size}")
                val spannableString2 = highlightText(spannableString1, timeText)
                it.titleView.text = spannableString2
            }
            it.recyclerView.adapter = adapter
            val divider = context.resources.getDimensionPixelSize(R.dimen.s4)
            // Decorations would stack on repeated calls, so the divider is added only when none is
            // present.
            if (it.recyclerView.itemDecorationCount == 0) {
                it.recyclerView.addItemDecoration(DividerDecoration(context, divider))
            }
            // A new two-column layout manager is set on every call.
            it.recyclerView.layoutManager = GridLayoutManager(context, 2)
            val list = arrayListOf<GalleryImageAdapter>()
            picList.forEach {
                list.add(GalleryImageAdapter(context, getSize(), it))
            }
            // The whole item list is replaced, so earlier pictures do not remain.
            adapter.replaceAll(list)
        }
    }

    /**
     * A String is wrapped in a new SpannableString, a SpannableString is styled in place and
     * returned, and any other input returns null. Only the first case-sensitive match of
     * specialContent gets the primary_01 skin color and bold styling. If there is no match, the
     * text comes back without any new spans.
     */
    private fun highlightText(
        content: Any?,
        specialContent: String
    ): SpannableString? {
        var spannableString = if (content is String) {
            SpannableString(content)
        } else if (content is SpannableString) {
            content
        } else {
            return null
        }
        val specialColor = SkinHelper.instance.getSourceColor(R.color.primary_01)
        val colorSpan = ForegroundColorSpan(specialColor)
        val startNumber = spannableString.indexOf(specialContent, 0, false)
        val endNumber = startNumber + specialContent.length
        // For example, in "Colored 5 pictures" with "5", startNumber is 8 and endNumber is 9; a
        // missing match gives -1, and no spans are applied.
        if (startNumber != -1 && endNumber <= spannableString.length) {
            spannableString.setSpan(
                colorSpan, startNumber, endNumber,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // English locales get the Nunito extra-bold font for the highlighted text; other
            // locales fall back to a plain bold style.
            if (FinishTimeFormatter.isEnglishLocale()) {
                val vipTypeface = Typeface.create(
                    ResourcesCompat.getFont(
                        context,
                        FontIds.nunito_extrabold800
                    ), Typeface.NORMAL
                )
                spannableString.setSpan(
                    TypefaceSpan(vipTypeface), startNumber, endNumber,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startNumber,
                    endNumber,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        return spannableString
    }

    private fun getDayOfWeek(): String {
        val cal = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 to 7 and indexes the list directly; for example, Monday, which
        // is 2, maps to finish_share_Monday.
        return resources.getString(dayResIds[cal[Calendar.DAY_OF_WEEK]])
    }

    /**
     * Keeps one title for each day counted from first open. On a new day, or when no number is
     * stored, it draws a new number and saves it with the day, so repeated calls on the same day
     * return the same title.
     */
    private fun getTitleDesc(): String {
        var titleNum = -1
        val day = PrefsStore.getInt("save_multi_title_day", -1)
        val curDay = UserTimestamp.getDaysSinceFirstOpen()
        if (day == curDay) {
            titleNum = PrefsStore.getInt("save_multi_title_day_num", -1)
        }
        if (titleNum < 0) {
            // The upper bound is exclusive, so the title number ranges from 1 to 19.
            titleNum = Random.nextInt(1, 20)
            PrefsStore.putInt("save_multi_title_day", curDay)
            PrefsStore.putInt("save_multi_title_day_num", titleNum)
        }
        return try {
            // The string is looked up by its name. When the name is not found, getIdentifier
            // returns 0 and getString throws, so the catch returns an empty title.
            val strInt = context.resources.getIdentifier(
                "finish_share_title_$titleNum",
                "string",
                context?.packageName
            )
            context.getString(strInt)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Times of zero or less, and times above 86400 (24 * 3600), count as invalid. For example, 0
     * and 90000 are invalid, while 3600 is valid.
     */
    fun isInvalidTime(time: Int): Boolean {
        return time <= 0 || time > 24 * 3600
    }

    companion object
}
