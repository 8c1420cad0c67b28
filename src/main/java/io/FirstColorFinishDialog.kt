/*
 * Decides whether to show a one-time dialog after the user enters a coloring screen, and shows it
 * with a reward thumbnail. onEnterColor marks the entry and works out suppression from two A/B
 * variants and the finished-picture count. It then registers a date-change listener and, in
 * variant A, preloads the thumbnail. tryShow later consumes the entry flag, checks the per-day
 * show record in preferences, and in variant A requires the preloaded URL to still match before it
 * builds the dialog. All of this state lives in companion fields shared by every instance.
 */
package io

import app.abtest.ABTestManager2
import android.graphics.drawable.Drawable
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.analytics2.ScreenTracker
import app.binding.LeaveConfirmBinding
import app.dialog.DialogConfig2
import app.event.BtnClick
import app.event.DlgShowEvent
import app.extensions.send
import app.extensions.setLayoutSize
import app.gallery.ImageUrlHelper
import app.home.DateChangeListener
import app.home.DateChangeManager
import app.image.ImageLoader
import app.log.Log
import app.res.DrawableIds
import app.res.StringIds
import app.storage.PrefsStore
import app.util2.intToPx
import app.util2.lazyValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.App
import com.minovex.bussiness.common.timestamp.UserTimestamp
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import skin2.SkinHelper

/**
 * Each instance wraps one dialog for one activity; the companion decides when an instance is
 * created.
 */
class FirstColorFinishDialog(private val mContext: FragmentActivity) {

    /**
     * Inflation waits until first access, which is adjustImageSize at the start of show.
     */
    private val binding: LeaveConfirmBinding by lazy {
        inflateBinding(this)
    }

    /**
     * Persisted form of the daily show counter: ShowRecord(5, 1) is stored as "5,1", and
     * parse("5,1") gives it back.
     */
    data class ShowRecord(val dayCount: Int, val showCount: Int) {
        override fun toString(): String {
            return "$dayCount,$showCount"
        }

        companion object {
            /**
             * Returns null for null, empty, a single field or a non-integer field, so "5" or "x,1"
             * counts as no record; fields after the second are ignored.
             */
            fun parse(str: String?): ShowRecord? {
                if (str == null || str.isEmpty()) return null
                val list = str.split(",")
                val day = list.firstOrNull()?.toIntOrNull() ?: return null
                val count = list.getOrNull(1)?.toIntOrNull() ?: return null
                return ShowRecord(day, count)
            }
        }
    }

    /**
     * Read-modify-write on the stored record: "5,1" with daysSinceFirstOpen 5 becomes "5,2"; on
     * day 6, or with an unparsable value, it becomes "6,1".
     */
    private fun recordShowCount() {
        val recordStr = PrefsStore.getString(
            "notify_color_reward_dialog_show_record", ""
        )
        val record = ShowRecord.parse(recordStr)
        val dayCount = UserTimestamp.daysSinceFirstOpen
        val newRecord = if (record != null && record.dayCount == dayCount) {
            // same day, increment count
            record.copy(showCount = record.showCount + 1)
        } else {
            // new day
            ShowRecord(dayCount, 1)
        }
        PrefsStore.putString(
            "notify_color_reward_dialog_show_record",
            newRecord.toString()
        )
    }

    private fun adjustImageSize() {
        // Both sides use the same factor, so the 76:44 ratio holds; toInt truncates any fraction
        // of a pixel.
        val scaleFactor: Float = App.utils.pickRandom(1.0f, 1.25f, 1.5f)
        val width = (intToPx(76) * scaleFactor).toInt()
        val height = (scaleFactor * intToPx(44)).toInt()
        binding.iconImage.setLayoutSize(width, height)
    }

    /**
     * The dialog is shown first and the image view is filled afterwards; the sure button logs a
     * click tagged with picId.
     */
    fun show(picId: String) {
        adjustImageSize()

        val config = DialogConfig2.Builder()
            .setCustomView(binding.root)
            .setCustomViewRatio("1:1")
            .setTitle(mContext.getString(StringIds.new_user_alert_title), true)
            .setContent(mContext.getString(StringIds.new_user_alert_desc))
            .setSureButton(mContext.getString(StringIds.got_it)) {
                logStayNotButton(picId)
            }.build(mContext)
        config.show()

        // Variant A recomputes the thumbnail URL, which may be null; every other case uses a
        // drawable from the skin.
        if (planA) {
            ImageLoader.loadDrawableInto(binding.squareImage, fetchRewardThumbUrl())
                .into(binding.squareImage)
        } else {
            binding.squareImage.setImageDrawable(
                SkinHelper.instance.getDrawable(DrawableIds.img_reward_pic)
            )
        }

        // Recording after showing makes shouldShowToday return false for the rest of the same day
        // count.
        recordShowCount()
        Log.debug(
            "notify_first_color_finish_dialog", "lastPage:", ScreenTracker.previousScreen
        )
        DlgShowEvent().setDlgName("stay_dlg")
                .setDlgId(picId)
                .setSource(ScreenTracker.previousScreen)
                .setTiming("auto").send()
    }

    companion object {
        /**
         * Only decideSuppressed writes this, and only to true, so nothing here clears it once it
         * is set.
         */
        private var suppressed = false
        /**
         * Set by onEnterColor and cleared by onLeaveColor and by tryShow, so each entry allows one
         * tryShow attempt.
         */
        private var entered = false
        private var currentPicId: String? = null
        /**
         * Written only in the preload success callback; tryShow compares it with the current URL.
         */
        private var pendingThumbUrl: String? = null
        private var skipCallback: DateChangeListener? = null

        /**
         * The A/B string is read once; planA and planB are derived from it lazily.
         */
        private val thumbUrlLazy = lazyValue {
            readPopupKey()
        }
        private val planA by lazyValue {
            isPlanAVariant()
        }
        private val planB by lazyValue {
            isPlanBVariant()
        }

        private fun logStayNotButton(picId: String) {
            BtnClick()
                    .setSource("stay_dlg")
                    .setPicId(picId)
                    .setBtnName("stay_not_btn").send()
        }

        /**
         * Trace: no record gives true; record "5,0" on day 5 gives true; "5,1" on day 5 gives
         * false; any other day gives true.
         */
        private fun shouldShowToday(): Boolean {
            if (suppressed) return false

            val recordStr = PrefsStore.getString(
                "notify_color_reward_dialog_show_record", ""
            )
            val record = ShowRecord.parse(recordStr)
            if (record == null) {
                return true
            } else {
                val isToday = record.dayCount == UserTimestamp.daysSinceFirstOpen
                Log.info("notify_first_color_finish_dialog", "lastRecord", record, ",isToday", isToday)
                return if (isToday) {
                    return record.showCount < 1
                } else {
                    true
                }
            }
        }

        /**
         * clearState runs first and removes any earlier listener, so at most one is registered at
         * a time. The listener reruns the preload when the date changes and reaches the activity
         * only through the weak reference.
         */
        private fun registerSkipCallback(activityWf: WeakReference<FragmentActivity>) {
            clearState()
            val tempListener: DateChangeListener = object : DateChangeListener {
                override fun onDateChanged() {
                    Log.info("notify_first_color_finish_dialog", "skipDay")
                    preloadThumbForActivity(activityWf.get())
                }
            }
            skipCallback = tempListener
            DateChangeManager.addListener(tempListener)
        }

        fun onLeaveColor() {
            entered = false
            clearState()
        }

        /**
         * Order matters: entered and currentPicId are stored before the suppression check, and the
         * listener and preload are set up only when not suppressed.
         */
        fun onEnterColor(
            activity: FragmentActivity?,
            picId: String?
        ) {
            if (activity == null) return
            Log.info("notify_first_color_finish_dialog", "enterColor")
            entered = true
            currentPicId = picId

            decideSuppressed()
            if (suppressed) return

            val weakActivity = WeakReference(activity)
            registerSkipCallback(weakActivity)
            preloadThumbForActivity(activity)
        }

        private fun readPopupKey(): String {
            return ABTestManager2.getStringOrEmpty("color_playing_first_popup")
        }

        private fun getThumbUrl(): String {
            return thumbUrlLazy.value
        }

        private fun isPlanAVariant(): Boolean {
            return getThumbUrl() == "c"
        }

        private fun isPlanBVariant(): Boolean {
            return getThumbUrl() == "d"
        }

        /**
         * The pending URL is reset before loading, so an older success cannot satisfy tryShow.
         * Only variant A loads anything; the other branch only logs.
         */
        private fun preloadThumbForActivity(activity: FragmentActivity?) {
            if (activity == null) return
            if (!shouldShowToday()) return
            pendingThumbUrl = null
            if (planA) {
                Log.info("notify_first_color_finish_dialog", "preload PlanA")
                // lifecycleScope ties the coroutine to the activity, so it is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    val imgUrl = fetchRewardThumbUrl()
                    Log.info("notify_first_color_finish_dialog", "start load url: $imgUrl")
                    ImageLoader.loadDrawable(activity, imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                Log.info("notify_first_color_finish_dialog", "start load failed")
                                // Returning false lets Glide continue its normal failure handling;
                                // pendingThumbUrl stays null, so tryShow rejects variant A.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                Log.info("notify_first_color_finish_dialog", "start load success")
                                // Marks the URL as cached on disk; tryShow compares it with a
                                // freshly computed URL.
                                pendingThumbUrl = imgUrl
                                return false
                            }
                        })
                        .preload()
                }
            } else {
                Log.info("notify_first_color_finish_dialog", "preload PlanB")
            }
        }

        // Thumbnail of the first reward of a fixed achievement stage, sized to two grid columns
        fun fetchRewardThumbUrl(): String? {
            // Returns null if the stage, its first reward or that reward's thumbnail is missing.
            // Example: a column size of 300 requests a 600 by 600 image.
            val achConfig =
                AchManager.findStage(achieveId = "607809cfe856e080991185f7", stageId = "607809cfe856e080991185f8")
            val reward = achConfig?.compatRewards?.firstOrNull()
            val url = reward?.thumbnail ?: return null
            val columnSize = ImageUrlHelper.calcColumnSize(App.utils.context)
            val thumbSize = columnSize * 2
            return ImageUrlHelper.resizeUrl(url, thumbSize, thumbSize)
        }

        // Suppressed when neither test variant is active or a picture has already been finished
        private fun decideSuppressed() {
            // The two checks are independent, and either one sets suppression.
            if (!planA && !planB) {
                Log.info(
                    "notify_first_color_finish_dialog",
                    "ABTestConfigurator: false"
                )
                suppressed = true
            }
            if (AchievementBehaviorManager.getCount("PIC_FINISHED") > 0) {
                suppressed = true
            }
        }

        /**
         * Safe to call repeatedly: the listener is removed and nulled only if one exists.
         */
        fun clearState() {
            pendingThumbUrl = null
            skipCallback?.let { listener ->
                DateChangeManager.removeListener(listener)
                skipCallback = null
            }
        }

        /**
         * The checks run in this order: a null activity, no pending entry, already shown today,
         * then the URL match outside variant B. entered is cleared before the day check, so a
         * rejection still uses up the entry. In variant A, a null or changed URL gives false. A
         * null picId is passed to show as "VOID".
         */
        fun tryShow(context: FragmentActivity?): Boolean {
            if (context == null) return false
            if (!entered) {
                Log.info("notify_first_color_finish_dialog", "tryToShow r1")
                return false
            }
            entered = false
            if (!shouldShowToday()) {
                Log.info("notify_first_color_finish_dialog", "tryToShow r2")
                return false
            }
            if (!planB) {
                if (pendingThumbUrl == null || pendingThumbUrl != fetchRewardThumbUrl()) {
                    Log.info("notify_first_color_finish_dialog", "tryToShow r3")
                    return false
                }
            }
            FirstColorFinishDialog(context).show(currentPicId ?: "VOID")
            return true
        }

        /**
         * This lives in the companion and takes the dialog so that it can reach the private
         * mContext.
         */
        private fun inflateBinding(
            dialog: FirstColorFinishDialog
        ): LeaveConfirmBinding {
            return LeaveConfirmBinding.inflate(dialog.mContext.layoutInflater)
        }
    }
}
