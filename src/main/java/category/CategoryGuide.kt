/*
 * Decides when to show a one-time tooltip pointing at the category control, and reports category
 * button clicks as analytics events. The guide needs four things: the "category_dlg" A/B value
 * equal to "a", a "PIC_FINISHED" achievement count above 3, a stored "has_show_category_guide"
 * flag still false, and a non-null view. When all of these hold, maybeShowGuide queues a dialog
 * event whose action shows the popup, sets that flag and releases the queue. guideShown is set at
 * enqueue time so that hideGuide sends the disappear event and dismisses the popup only once. The
 * size helpers choose pixel values by device level and orientation.
 */
package category

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.abtest.ABTestManager2
import app.achievement2.AchievementTypes
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.event.CategoryBtnClickEvent
import app.event.UserGuideActEvent
import app.extensions.send
import app.extensions.getStringRes
import app.log.Log
import app.res.DimenIds
import app.res.StringIds
import database.JsonUtils
import app.storage.PrefsStore
import app.toast.TipPopup
import app.util2.intToPx
import app.util2.lazyValue
import com.minovex.App
import com.minovex.bussiness.library.entity.Category

class CategoryGuide {
    companion object {
        private val guideEnabledLazy = lazyValue { computeGuideEnabled() }
        /**
         * Set when the tooltip event is queued, not when it is drawn, and cleared by hideGuide.
         * showGuideToast never touches it.
         */
        private var guideShown = false

        fun isGuideAbEnabled(): Boolean = guideEnabledLazy.value

        /**
         * A null orientation falls back to the current configuration. The "small" and "large"
         * device levels get separate landscape and portrait dimensions, while any other level gets
         * s72 whatever the orientation.
         */
        fun getGuideMargin(context: Context, orientation: Int?): Int {
            val isLandscape =
                (orientation ?: context.resources.configuration.orientation) == Configuration.ORIENTATION_LANDSCAPE
            return when (App.utils.getDeviceLevel()) {
                "small" -> {
                    if (isLandscape) {
                        context.resources.getDimensionPixelOffset(DimenIds.s120)
                    } else {
                        context.resources.getDimensionPixelOffset(DimenIds.s200)
                    }
                }

                "large" -> {
                    if (isLandscape) {
                        context.resources.getDimensionPixelOffset(DimenIds.s160)
                    } else {
                        context.resources.getDimensionPixelOffset(DimenIds.s240)
                    }
                }

                else -> {
                    context.resources.getDimensionPixelOffset(DimenIds.s72)
                }
            }
        }

        /**
         * No event is sent when btn or from is null or empty. The category keys are sent as a JSON
         * list; a null or empty list, or a failed serialization, sends "void". The changed flag
         * becomes "1" or "0" only for "finish_category" and "close_dlg" and is "void" for every
         * other button.
         */
        fun reportCategoryClick(btn: String?, from: String?, categories: List<Category>?, changed: Boolean) {
            if (btn.isNullOrEmpty() || from.isNullOrEmpty()) return

            val currentStr = runCatching {
                if (categories.isNullOrEmpty()) {
                    "void"
                } else {
                    JsonUtils.toJson(categories.map { it.key })
                }
            }.getOrElse { "void" }

            val changeStr = when (btn) {
                "finish_category", "close_dlg" -> if (changed) "1" else "0"
                else -> "void"
            }

            CategoryBtnClickEvent()
                .setBtnName(btn)
                .setSource(from)
                .setCategoryList(currentStr)
                .setCategoryIsChanged(changeStr)
                .send()
        }

        //region========================引导关注逻辑======================================
        private val categoryKey: String
            get() = ABTestManager2.getString("category_dlg") ?: ""

        /**
         * A missing A/B value reads as "" and therefore disables the guide; only the exact value
         * "a" enables it.
         */
        private fun computeGuideEnabled(): Boolean {
            return categoryKey == "a"
        }

        /**
         * The result is one of 72, 88 or 96, chosen by device level and passed through intToPx,
         * plus 12 passed through intToPx separately.
         */
        private fun getCategoryGuideOffset(): Int {
            return App.utils.selectByDeviceLevel(72, 88, 96)
                .intToPx() + 12.intToPx()
        }

        private val guideOffsetLazy = lazyValue { getCategoryGuideOffset() }

        fun getGuideOffset(): Int = guideOffsetLazy.value

        /**
         * Each check that fails simply returns, so nothing is queued. A count of 3 does not pass,
         * and 4 is the first count that does. The stored flag is read here but written only when
         * showGuideTooltip actually runs.
         */
        fun maybeShowGuide(homeColor: View?) {
            if (homeColor != null) {
                if (isGuideAbEnabled()) {
                    Log.error("category->", "AB测满足")
                    val behavior = AchievementTypes.AchievementBehaviorManager.getEntities()["PIC_FINISHED"]
                    if (behavior != null) {
                        Log.error("category->", "行为数据满足")
                        if (behavior.count > 3) {
                            Log.error("category->", "完成数量满足")
                            val hasShown = PrefsStore.getBoolean("has_show_category_guide", false)
                            if (!hasShown) {
                                Log.error("category->", "未显示过")
                                guideShown = true
                                val title = getStringRes(StringIds.category_guide_toast)
                                // The lambda's parameter is the queue's completion callback, which
                                // is handed on to showGuideTooltip as dismiss.
                                DialogManager.enqueue(
                                    DialogEvent(
                                        DialogLevel.Low, 3
                                    ) { showGuideTooltip(homeColor, title, it) }
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Places the popup at the top end, using the view's y plus rightMargin and the view's end
         * margin minus leftMargin (0 when the params carry no margins). dismiss() is called right
         * after show() returns, not when the popup goes away.
         */
        private fun showGuideTooltip(view: View, title: String, dismiss: () -> Unit) {
            UserGuideActEvent().setActName("category_guide").setType("show").send()
            val leftMargin = (App.utils.selectByDeviceLevel(5, 8, 8)).intToPx()
            val rightMargin = (App.utils.selectByDeviceLevel(5, 8, 10)).intToPx()
            TipPopup.get().show(
                title,
                Gravity.TOP or Gravity.END, view.y.toInt() + rightMargin,
                ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) - leftMargin,
                3000L,
                TipPopup.Anchor.TOP_RIGHT
            )
            PrefsStore.putBoolean("has_show_category_guide", true)
            dismiss()
        }

        /**
         * Setting the flag without showing anything makes every later maybeShowGuide call stop at
         * the hasShown check.
         */
        fun markGuideShown() {
            PrefsStore.putBoolean("has_show_category_guide", true)
        }

        /**
         * Uses the same placement as showGuideTooltip but sends no event, writes no flag and
         * leaves guideShown unchanged, so hideGuide does not dismiss a popup shown this way.
         */
        fun showGuideToast(view: View?) {
            if (view == null) return
            val leftMargin = (App.utils.selectByDeviceLevel(5, 8, 8)).intToPx()
            val rightMargin = (App.utils.selectByDeviceLevel(5, 8, 10)).intToPx()
            TipPopup.get().show(
                getStringRes(StringIds.category_guide_toast),
                Gravity.TOP or Gravity.END, view.y.toInt() + rightMargin,
                ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) - leftMargin,
                3000L,
                TipPopup.Anchor.TOP_RIGHT

            )
        }

        /**
         * Does nothing unless maybeShowGuide queued the guide since the last hide, so the
         * disappear event is sent at most once per queued guide.
         */
        fun hideGuide() {
            if (!guideShown) return
            guideShown = false
            UserGuideActEvent().setActName("category_guide").setType("disappear").send()
            TipPopup.get().dismiss()
        }


    }
}
