/*
 * Turns a tap on a picture into either the colouring screen or a preview dialog. openImage takes
 * the picture in whichever form the caller has it (a list's ImgEntity, an ImgDetailEntity or a
 * bare id string) and reads its id, progress, difficulty and activity data from it. A picture with
 * no progress, or a call that asks for colouring, goes through launchColorPage to BeltaVoFragment;
 * any other picture opens a PreviewDialog. With no picture at all, a network error dialog shows
 * and the call returns false.
 */
package app.beltavo

import androidx.fragment.app.FragmentActivity
import app.achievement2.AchievementTypes
import modules.AnalyzeModule
import app.dialog.DialogConfig2
import app.event.DlgShowEvent
import app.event.ToastShowEvent
import app.guide.GuideController
import app.image3.AppScopes
import app.music.BgmPlayer
import app.music.MusicController
import app.res.StringIds
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.dialog.preview.PreviewDialog
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.library.entity.Logic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import library.LibraryFragment

class ColorPageHelper private constructor() {

    companion object {
        /**
         * The one shared helper is built on first use, under a lock.
         */
        val instance: ColorPageHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ColorPageHelper() }
    }

    private fun launchColorPage(
        activity: FragmentActivity,
        id: String,
        activityData: Any?,
        detail: Any?,
        source: String,
        category: String?,
        musicUrl: String?,
        isNeedShare: Boolean,
        thumb: String?,
        progress: Float?,
        fromPage: String?,
        picHardLevel: String?
    ) {
        // The theme is refreshed, music is paused and the detail is prepared before the fragment
        // is created; the release of all music is left to run once its pause is done.
        ThemeColors.refreshTheme()
        BgmPlayer.pauseIfPlaying()
        ColorSourceLoadHelper.prepareDetail(detail, activityData, fromPage)
        MusicController.instance.pause(true) {
            MusicController.instance.releaseAll()
        }
        BeltaVoFragment.launch(
            activity, id, activityData, detail, category, source, musicUrl,
            isNeedShare, thumb, progress, picHardLevel
        )
        // The opening is recorded after the navigation call, whether or not the screen has shown
        // yet.
        AchievementTypes.AchievementBehaviorManager.recordPicOpenAsync()
    }

    fun openImage(
        activity: FragmentActivity,
        detail: Any?,
        source: String = "library_scr",
        category: String? = null,
        isClick: Boolean = true,
        isToColor: Boolean = false,
        musicUrl: String? = null,
        isNeedShare: Boolean = true,
        thumb: String? = null,
        progress: Float? = null,
        showPos: Int? = null,
        activityData: Any? = null,
        logic: Logic? = null,
        fromPage: String? = null
    ): Boolean {
        LibraryFragment.onUserOperate(source)

        // A missing picture tracks a toast event and shows a dialog that can't be cancelled and
        // whose OK button only closes it; false tells the caller that nothing opened.
        if (detail == null) {
            AnalyzeModule.sendEvent(ToastShowEvent().setToastId("click_pic_not_load"))
            DialogConfig2.Builder()
                .setTitle(activity.getString(StringIds.net_error))
                .setContent(activity.getString(StringIds.net_error_content))
                .setCancelable(false)
                .setSureButton(activity.getString(StringIds.pbn_common_btn_ok)) {
                }
                .setEventDlgName("network_error_dlg")
                .setEventSource(source)
                .setEventTiming("void")
                .setEventDlgId("void")
                .build(activity)
                .show()
            return false
        }

        val hardLevel: String?
        val resolvedId: String
        val priority: Float
        val resolvedActivityData: Any?

        when (detail) {
            is ImgEntity -> {
                // A list entity without a resource gets progress 0, so it counts as untouched and
                // goes straight to colouring; showPos and logic are written onto the caller's
                // entity.
                resolvedId = detail.id
                priority = detail.resource?.progress ?: 0f
                detail.showPos = showPos
                hardLevel = detail.resource?.hardLevel
                detail.logic = logic
                resolvedActivityData = activityData
            }
            is ImgDetailEntity -> {
                resolvedId = detail.id
                // The caller's activity data wins; without it, the entity's own activity content
                // is passed on.
                resolvedActivityData = activityData ?: detail.activityContent
                priority = detail.progress
                detail.showPos = showPos
                hardLevel = detail.hardLevel
            }
            else -> {
                // Any detail that is neither entity is taken as the id only when it is a String;
                // otherwise the id is empty.
                resolvedId = detail as? String ?: ""
                priority = 0f
                hardLevel = "NORMAL"
                resolvedActivityData = activityData
            }
        }

        // For example, progress 0 opens colouring at once, progress 35 opens the preview and
        // progress 100 opens the completed preview; the guide restart runs on the IO dispatcher
        // without being awaited.
        if (isToColor || priority == 0.0f) {
            AppScopes.globalScope.launch(Dispatchers.IO) {
                GuideController.restartGuide()
            }
            ColorCoreAnalyzer.click(resolvedId, source, category, showPos, fromPage)
            launchColorPage(
                activity, resolvedId, resolvedActivityData, detail, source, category,
                musicUrl, isNeedShare, thumb, progress, fromPage, hardLevel
            )
            return true
        }

        val dialogSource = if (priority >= 100.0f) "completeType" else "previewType"
        val previewDialog = PreviewDialog(
            activity, resolvedId, resolvedActivityData, showPos, source,
            dialogSource, logic, fromPage
        )
        previewDialog.showDialog()

        var eventSource = source
        // The gallery's event source is split by the dialog type, so unfinished and finished
        // gallery pictures are reported apart.
        if (eventSource == "gallery_scr") {
            eventSource = if (dialogSource == "previewType") "gallery_coloring_scr" else "gallery_finished_scr"
        }
        AnalyzeModule.sendEvent(
            DlgShowEvent().setDlgName("pic_review_dlg").setSource(eventSource)
                .setDlgId(resolvedId).setTiming("click")
        )
        // True means a screen or a dialog was opened.
        return true
    }
}
