/*
 * Entry point to the achievement screen: decides whether the entrance is shown, logs button and
 * dialog events, and opens one of two screens. Both the enabled check and the screen choice follow
 * AchManager.isExperimentGroup, with a separate A/B key as a fallback for visibility.
 */
package app.achievement2

import android.content.Context
import androidx.fragment.app.Fragment
import app.abtest.ABTestManager2
import app.achievement.AchievementFragment
import app.achievement.AchievementV2ListFragment
import app.achievement3.AchievementStage
import app.event.BtnClick
import app.event.DlgShowEvent
import app.extensions.send
import app.util2.lazyValue

object AchEntrance {
    private val entranceKeyProvider = lazyValue {
        ABTestManager2.getString("ach_entrance")
    }

    private fun getEntranceKey(): String? {
        return entranceKeyProvider.value
    }

    /**
     * Enabled for every experiment group; otherwise only when the entrance key is exactly "a", so
     * a null key disables it.
     */
    fun isEnabled(): Boolean {
        if (AchManager.isExperimentGroup()) {
            return true
        }
        val key = getEntranceKey()
        return key == "a"
    }

    fun trackAchieveDialog(id: String) {
        DlgShowEvent()
            .setDlgId("ach_achieve_dlg")
            .setSource("void")
            .setDlgName(id)
            .setTiming("auto")
            .send()
    }

    fun trackStages(list: List<AchievementStage>?) {
        list?.forEach {
            // A stage without an id is still tracked, with an empty dialog name.
            val id = it.compatId ?: ""
            trackAchieveDialog(id)
        }
    }

    fun openFromFragment(fragment: Fragment?, from: String) {
        if (fragment == null) {
            return
        }
        openAchievement(fragment.context, from)
    }

    private fun openAchievement(context: Context?, from: String) {
        if (context == null) {
            return
        }
        // The click is logged before the screen opens, and only when a context exists.
        BtnClick()
            .setPicId("void")
            .setBtnName("ach_btn")
            .setSource(from)
            .send()
        if (AchManager.isExperimentGroup()) {
            AchievementV2ListFragment.open(context, from)
        } else {
            AchievementFragment.launch(context)
        }
    }

}
