/*
 * Decides when to offer a star-rating dialog and builds it. Thresholds come from an A/B config
 * string of the form "launchGap:finishedItems", parsed once, with 2 and 30 as defaults. Before the
 * dialog has ever been shown, checkShow looks up the completed-item count on an IO thread; after
 * that, it needs the daily launch count to have grown by the gap since the baseline that
 * showDialog saved. showDialog records that baseline, marks the dialog as shown, gathers a star
 * choice, and then opens the store for full marks or an email chooser otherwise.
 */
package app.scoredialog

import app.abtest.ABTestManager2
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import happy.paint.number.color.draw.puzzle.R
import app.achievement2.AchEntrance
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.binding.StarRatingBinding
import app.database.AppDatabaseHolder
import app.dialog.DialogConfig2
import app.event.BtnClick
import app.extensions.send
import app.extensions.setClickWithTrigger
import app.extensions.setPaddingBottom
import app.log.Log
import app.model.ScoreDialogEvent
import app.storage.PrefsStore
import app.storage.ShareUtils
import app.util2.intToPx
import com.minovex.App
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class ScoreDialogManager {

    companion object {

        /**
         * first is the launch gap and second is the completed-item threshold.
         */
        private val rule: Pair<Int, Int> get() = rateRuleLazy.value

        private val rateRuleLazy = lazy {
            // matchEntire must match the whole string: "3:50" gives (3, 50), while null or text
            // with anything extra falls back to (2, 30); digit runs too long for Int make toInt
            // throw.
            val regex = Regex("(\\d+):(\\d+)")
            val s = ABTestManager2.getString("global_rate_dlg")
            val matchResult = regex.matchEntire(s ?: "")
            if (matchResult != null) {
                val all = matchResult.groupValues
                val launchGap = all[1].toInt()
                val finishedItems = all[2].toInt()
                launchGap to finishedItems
            } else {
                2 to 30
            }
        }

        val instance get() = instanceLazy.value

        private val instanceLazy = lazy {
            ScoreDialogManager()
        }
    }

    private fun isLaunchCountEnough(): Boolean {
        val entity = AchievementBehaviorManager.entities
        // The baseline written by showDialog, which is 0 if the dialog has never been shown.
        val launchDay = PrefsStore.getInt("pre_last_show_launch_day", 0)
        var currInt = entity["DAILY_LAUNCH"]?.count ?: 0
        // For example, a baseline of 5, a current count of 7 and a gap of 2 give 7 - 5 = 2, so
        // this returns true.
        return currInt - launchDay >= rule.first
    }

    fun checkShow(complete: (Boolean) -> Unit) {
        val showScore = PrefsStore.getInt("dialog_score_show_count", 0)
        // In this case complete is not called at all, so callers get no callback.
        if (showScore > 0 && !isLaunchCountEnough()) {
            return
        }
        if (showScore > 0) {
            complete(true)
            return
        }
        // The count is read on IO and complete runs on Main; with the default threshold, 30
        // completed items gives true and 29 gives false.
        GlobalScope.launch(Dispatchers.Main) {
            val finishedCount = withContext(Dispatchers.IO) {
                AppDatabaseHolder.instance.database.getFriendDao().countCompleted()
            }
            complete(finishedCount >= rule.second)
        }
    }

    private fun openRatingTarget(isAppStore: Boolean, activity: FragmentActivity) {
        // Full marks lead to the store; any lower rating opens an email chooser instead.
        if (isAppStore) {
            val gotoUrl = "https://play.google.com/store/apps/details?id=com.example.app"
            ShareUtils.openStore(activity, gotoUrl, App.utils.channel)
            PrefsStore.setInt("dialog_score_show_count", 1)
        } else {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            intent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("help@mail.example")
            )
            intent.putExtra(Intent.EXTRA_SUBJECT, "Do you like Zen Color? ")
            activity.startActivity(Intent.createChooser(intent, "Select email application."))
        }
    }

    fun showDialog(activity: FragmentActivity, dlgId: String, dismissCallback: () -> Unit) {
        val entity = AchievementBehaviorManager.entities
        val launchCount = entity["DAILY_LAUNCH"]?.count ?: 0
        // Saves the launch-count baseline that isLaunchCountEnough measures the gap from.
        PrefsStore.setInt("pre_last_show_launch_day", launchCount)
        Log.error("DialogScore", "show launch day $launchCount")
        Log.error("DialogScore", "showDefineDialog")
        // The confirm view only exists once the builder's sure-view callback stores it, so the
        // star handlers reach it through this holder.
        val confirmHolder = Ref.ObjectRef<View>()
        val binding =
            DataBindingUtil.inflate<StarRatingBinding>(
                LayoutInflater.from(activity),
                R.layout.dialog_custom_score,
                null,
                false
            )
        binding.root.setPaddingBottom(
            App.utils.clamp(
                0,
                24.intToPx(),
                40.intToPx()
            )
        )

        val count = binding.rootLayout.childCount
        val selected = Ref.IntRef()

        for (i in 0 until count) {
            val v = binding.rootLayout.getChildAt(i)
            // The click handler reads this index back to know which star was tapped.
            v.tag = i

            v.setClickWithTrigger {
                // The count is rebuilt on every tap: all stars before the tapped one are selected,
                // and the tapped one toggles. With 5 stars, tapping an unselected index 2 gives 3;
                // tapping it again gives 2; tapping a selected index 0 gives 0 and disables
                // confirm.
                selected.element = 0
                val index = it.tag as Int
                var enabled = false
                for (j in 0 until count) {
                    if (j < index) {
                        selected.element++
                        binding.rootLayout.getChildAt(j).isSelected = true
                        enabled = true
                    } else if (j > index) {
                        binding.rootLayout.getChildAt(j).isSelected = false
                    } else if (j == index) {
                        // Tapping the current star again deselects it
                        val wasSelected = it.isSelected
                        if (!wasSelected) {
                            selected.element++
                            enabled = true
                        }
                        it.isSelected = !wasSelected
                    }
                }
                // Does nothing if the confirm view has not been supplied yet.
                confirmHolder.element?.isEnabled = enabled
            }
        }

        val builder = DialogConfig2.Builder()
            .setTitle(activity.getString(R.string.score_title), true)
            .setCustomView(binding.root)
            .setCancelable(false)
            .setSureViewCallback {
                // Confirm starts disabled until a star is chosen.
                it.isEnabled = false
                confirmHolder.element = it
            }
            .setContent(activity.getString(R.string.score_desc))
            .setSureButton(activity.getString(R.string.score_confirm)) {
                // Counts as full marks only when every child star is selected.
                openRatingTarget(selected.element == binding.rootLayout.childCount, activity)
                BtnClick()
                        .setPicId("${dlgId}_${selected.element}")
                        .setSource("score_guide_dlg")
                        .setBtnName("confirm_btn").send()
                dismissCallback()
            }
            .setCancelButton(activity.getString(R.string.pbn_common_btn_cancel)) {
                dismissCallback()
            }
            .setDismissCallback {
                // Every dismissal, whether by confirm or cancel, goes through postDismissEvent.
                postDismissEvent()
            }
            .setEventDlgName("score_guide_dlg")
            .setEventSource("void")
            .setEventTiming("auto")
            .setEventDlgId(dlgId)
            .build(activity)
        builder.show()
        // After this, checkShow uses the launch-gap rule instead of the completed-count rule.
        PrefsStore.setInt("dialog_score_show_count", 1)
    }

    private fun postDismissEvent() {
        // Posts the event only when the achievement entrance is enabled.
        if (AchEntrance.isEnabled()) {
            EventBus.getDefault().post(ScoreDialogEvent())
        }
    }
}
