package achievements

import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.PopupWindow
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.abtest.ABTestManager2
import app.achievement.AchieveNewDialog
import app.achievement.AchievementDetailFragment
import app.achievement.AchievementDetailFragment2
import app.achievement.AchievementFragment
import app.achievement.AchievementV2ListFragment
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.storage.PrefsStore
import com.cyvinex.color.common.abtest.debug.DebugKeyBean
import com.cyvinex.color.common.abtest.debug.DebugValueBean
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView
import mygallery.MyGalleryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.colour
import start.HomeDriver.runLooper
import start.HomeDriver.shown
import start.HomeDriver.startToHome
import start.HomeDriver.tapAt
import java.time.Duration
import android.os.SystemClock
import android.view.MotionEvent
import app.beltavo.BeltaVoFragment
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout
import com.minovex.bussiness.library.ui.LibraryRecyclerView
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import com.minovex.bussiness.NetService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import paint.operator.ShadowRegionIterator
import analyze.AnalyticsKit
import app.beltavo.ColorSourceLoadHelper
import app.event.BaseEvent
import app.image3.AppScopes
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import kotlinx.coroutines.launch

/** The achievements as a user reaches them from the home screen. */
@RunWith(AndroidStartRunner::class)
class AchievementsJobsTest {

    @After
    fun close() = HomeDriver.closeHome()

    private fun HomeActivity.view(fragment: Fragment?, name: String): View =
        fragment!!.requireView().findViewById(resources.getIdentifier(name, "id", packageName))

    private fun HomeActivity.top(): Fragment? = supportFragmentManager.fragments.lastOrNull { it.isVisible }

    private fun HomeActivity.shown(type: Class<*>) = supportFragmentManager.fragments.any { type.isInstance(it) && it.isAdded }

    private fun HomeActivity.shownNamed(name: String) = supportFragmentManager.fragments.any { it.javaClass.simpleName == name && it.isAdded }

    /** The windows on screen (a popup is one window each). */
    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /** What the A/B debug screen leaves when a tester picks a value and taps OK with debug on. */
    private fun pickAbValue(key: String, value: String) {
        ABTestManager2.isDebugMode = true
        ABTestManager2.debugHelper!!.update(arrayListOf(DebugKeyBean(key, arrayListOf(DebugValueBean(value).apply { selected = true }))))
    }

    /** Writes the windows on screen, each at its place, as one PNG: target/<name>.png. */
    private fun shot(name: String): android.graphics.Bitmap {
        val views = windowViews().filter { it.isShown && it.width > 0 }
        val bitmap = android.graphics.Bitmap.createBitmap(views[0].rootView.width, views[0].rootView.height, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        views.forEach { v -> val at = IntArray(2).also { v.getLocationOnScreen(it) }; canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); v.draw(canvas); canvas.restore() }
        java.io.File("target").mkdirs()
        java.io.File("target/$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    private fun reachedStages() = AchManager.getAchList().sumOf { a -> a.compatStages.orEmpty().count { it.compatReachTime != null } }

    /** Home loads the achievement list at its first start off the main thread: it is there before a user's first finish or tap. */
    private fun awaitAchievements() = assertTrue("achievements loaded", runLooper(20_000) {
        if (AchManager.isExperimentGroup()) !AchManager.getAchDataList().isNullOrEmpty() else AchManager.getAchDetailMap().isNotEmpty() })

    /** Finishing pictures as the debug panel records them (quicker than colouring each). */
    private fun finishPictures(count: Int) {
        awaitAchievements()
        val before = reachedStages()
        repeat(count) { AchievementBehaviorManager.recordPicFinishedAsync(listOf("all"), "pic$it") }
        assertTrue("a stage reached", runLooper(5000) { reachedStages() > before })
    }

    private fun leaveAndComeBack(home: HomeActivity) {
        HomeDriver.started!!.pause()
        HomeDriver.started!!.resume()
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Taps the list's cards one by one until [done]. */
    private fun tapCardsUntil(list: RecyclerView, done: () -> Boolean): Boolean {
        for (i in 0 until list.childCount) {
            list.getChildAt(i).performClick()
            if (runLooper(1500, done)) return true
        }
        return false
    }

    /** The gallery tab's left nav icon opens the achievement list (v1, the app's default group). */
    private fun openListFromGallery(home: HomeActivity): RecyclerView {
        awaitAchievements()
        home.getNavBar()!!.clickCallback!!(3)
        runLooper(2000)
        home.view(home.getCurrentFragment() as MyGalleryFragment, "ivTopBtnLeft").performClick()
        assertTrue("list v1", runLooper(3000) { home.top() is AchievementFragment })
        val list = find(home.top()!!.requireView(), RecyclerView::class.java)!!
        assertTrue(runLooper(3000) { list.childCount > 0 })
        return list
    }

    @Test
    fun finishedPicturesReachAStageAndHomeShowsTheReachedFloat() {
        val home = startToHome()
        val float = home.getAchieveFloatBinding()!!.achieveFloat
        finishPictures(1)
        HomeDriver.started!!.pause()
        assertTrue(float.visibility != View.VISIBLE)
        HomeDriver.started!!.resume()
        assertTrue("float shown", runLooper(3000) { float.visibility == View.VISIBLE })
    }

    @Test
    @Config(shadows = [ShadowRegionIterator::class])
    fun aPictureColouredToItsEndIsCountedAsFinishedAndReachesAStage() {
        // Five pictures finished before, on the user's first day: this finish is the sixth.
        AchievementBehaviorManager.behaviorKeys["PIC_FINISHED"] = UserAchBehaviorEntity("PIC_FINISHED", 5, null, null, null, 0, null)
        val home = startToHome()
        val before = reachedStages()
        // The first picture of the Library's feed (the served cat: four regions, numbers 0 and 1).
        val feed = home.getCurrentFragment()!!.requireView().findViewById<LibraryRecyclerView>(home.resources.getIdentifier("libraryRecyclerView", "id", home.packageName))
        assertTrue("feed", runLooper(20_000) { feed.childCount > 0 })
        find(feed.getChildAt(0), TouchScaleFrameLayout::class.java)!!.performClick()
        val page = { home.supportFragmentManager.fragments.firstOrNull { it is BeltaVoFragment && it.view != null } as BeltaVoFragment? }
        assertTrue("picture loaded", runLooper(30_000) { page()?.view?.let { v -> shown(v, PaintColorView::class.java)?.let { it.colorData != null && it.isEnabled } == true && shown(v, PanelView::class.java) != null } == true })
        runLooper(2000)
        colour(page()!!, 1, 74, 26)
        colour(page()!!, 1, 26, 74)
        colour(page()!!, 0, 26, 26)
        // The IO dispatcher is held busy from the finished picture's save until its finish is counted.
        val holders = maxOf(64, Runtime.getRuntime().availableProcessors())
        val (held, release) = java.util.concurrent.CountDownLatch(holders) to java.util.concurrent.CountDownLatch(1)
        val hold = androidx.lifecycle.Observer<ColorImgChangeEvent> { if (it.type == "color_complete" && held.count == holders.toLong()) {
            repeat(holders) { AppScopes.ioScope.launch { held.countDown(); release.await() } }; held.await(20, java.util.concurrent.TimeUnit.SECONDS) } }
        ColorSourceLoadHelper.imgChangeLiveData.observeForever(hold)
        colour(page()!!, 0, 74, 74)
        assertTrue("held ${held.count}, counted ${AchievementBehaviorManager.getCount("PIC_FINISHED")}", runLooper(20_000) { held.count == 0L && AchievementBehaviorManager.getCount("PIC_FINISHED") == 6 })
        release.countDown()
        ColorSourceLoadHelper.imgChangeLiveData.removeObserver(hold)
        // Counted once, a stage reached, the first of the user's colouring days (ColorEventManager's count) begun, and the sixth picture of the first days sent as such.
        assertTrue("counted: ${AchievementBehaviorManager.getCount("PIC_FINISHED")}, stages ${reachedStages()}, days ${PrefsStore.getInt("color_pic_day", 0)}",
            runLooper(20_000) { AchievementBehaviorManager.getCount("PIC_FINISHED") == 6 && reachedStages() > before && PrefsStore.getInt("color_pic_day", 0) == 1 })
        assertTrue("grt_pic6d3 sent", runLooper(5000) { synchronized(AnalyticsKit.sentEvents) { AnalyticsKit.sentEvents.any { (it as? BaseEvent)?.eventName == "grt_pic6d3" } } })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryNavIconOpensTheListAndACardOpensItsDetail() {
        val home = startToHome()
        val list = openListFromGallery(home)
        assertTrue("detail v1", tapCardsUntil(list) { home.top() is AchievementDetailFragment2 })
        val detail = home.top()!!.requireView()
        val items = find(detail, RecyclerView::class.java)!!
        // Over the list below it (no see-through), its own list as high as the window.
        assertTrue("detail fills the window", runLooper(3000) { detail.background != null && items.height == detail.height && detail.height == (detail.parent as View).height })
        shot("ach-detail-v1")
    }

    @Test
    fun experimentGroupShowsTheReachedStageAsAFloatOverHome() {
        pickAbValue("ach_revise", "a")
        val home = startToHome()
        val before = windowViews().size
        finishPictures(1)
        leaveAndComeBack(home)
        assertTrue("float popup", runLooper(5000) { windowViews().size > before })
        // Its text names the stage's target (Painter's first: one picture), no placeholder left.
        var card: View? = null
        assertTrue("float card", runLooper(10_000) { card = windowViews().firstNotNullOfOrNull { find(it, com.minovex.bussiness.achievement.popup.AchievementCardRoot::class.java) }; card != null })
        val float = androidx.databinding.DataBindingUtil.getBinding<app.binding.AchievementCardV3Binding>(card!!)!!
        assertEquals("Finish 1 pictures", float.bigTitleText.text.trim())
        assertACardInTheWindow(home, float.background, float.coverImage, float.descText, float.titleText, float.bigTitleText)
    }

    /** A card inside the window (at most half its height), its badge, title, name and text on it and apart. */
    private fun assertACardInTheWindow(home: HomeActivity, card: View, vararg parts: View) {
        val boxes = parts.map(::box)
        val window = android.graphics.Rect(0, 0, home.window.decorView.width, home.window.decorView.height)
        assertTrue("$boxes on ${box(card)} in $window", window.contains(box(card)) && box(card).height() < window.height() / 2 &&
            boxes.all { !it.isEmpty && box(card).contains(it) } && boxes.indices.all { i -> boxes.indices.all { j -> i == j || !android.graphics.Rect.intersects(boxes[i], boxes[j]) } })
    }

    @Test
    fun dialogGroupShowsTheReachedStageAsACardOverHome() {
        // The A/B group "ach_dlg" a gets the first float (not the experiment group's).
        pickAbValue("ach_dlg", "a")
        settings.SettingsPrefs.setBgmSoundsWithSync(false)
        app.music.BgmPlayer.init()
        val home = startToHome()
        // Its wreath and badge animate without end: frames at 60 a second of the app's clock (as in the claim test).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        finishPictures(1)
        leaveAndComeBack(home)
        var card: View? = null
        assertTrue("float card", waitFor(10_000, 10) { card = windowViews().firstNotNullOfOrNull { find(it, com.minovex.bussiness.achievement.popup.AchievementCardRoot::class.java) }; (card?.height ?: 0) > 0 })
        val float = androidx.databinding.DataBindingUtil.getBinding<app.binding.PopupAchievementCardBinding>(card!!)!!
        assertTrue(float.bigTitleText.text.isNotEmpty())
        assertACardInTheWindow(home, float.bgView, float.wheatImage, float.titleText, float.bigTitleText, float.descText)
    }

    private fun box(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    /**
     * Runs the main looper [stepMs] of the app's clock at a time, with 20 ms of real time between
     * steps for the background threads, until [done] or [realMs] of real time have passed. Small
     * steps keep a screen with endless animations (the claim card's flash) cheap per step.
     */
    private fun waitFor(realMs: Long, stepMs: Long = 50, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0L
        while (!done() && waited < realMs) {
            looper.idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(20)
            waited += 20
        }
        return done()
    }

    /** From the start, in the claim dialog's group: a picture finished, list v1 opened from My gallery, its claimable card touched. */
    private fun touchTheClaimableCard(): HomeActivity {
        // The claim dialog is the A/B group's ("ach_claim" set); the others get the hint animation.
        pickAbValue("ach_claim", "on")
        // Music off, as a user sets it: the start's music fades on its own thread, whose frames the paused
        // Choreographer below would hold.
        settings.SettingsPrefs.setBgmSoundsWithSync(false)
        app.music.BgmPlayer.init()
        val home = startToHome()
        // The claim card's sparkles are view animations that repeat without end, which Robolectric's
        // own vsync cannot step through: frames come at 60 a second of the app's clock, as on a device.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        finishPictures(1)
        home.getNavBar()!!.clickCallback!!(3)
        assertTrue(waitFor(20_000) { (home.getCurrentFragment() as? MyGalleryFragment)?.isResumed == true })
        home.view(home.getCurrentFragment(), "ivTopBtnLeft").performClick()
        // The list's claimable card flashes without end: from here the looper runs in 10 ms steps.
        assertTrue("list v1", waitFor(20_000, 10) { home.top() is AchievementFragment })
        val list = find(home.top()!!.requireView(), RecyclerView::class.java)!!
        val claimId = home.resources.getIdentifier("btn_claim", "id", home.packageName)
        var card: View? = null
        assertTrue("claimable card", waitFor(20_000, 10) {
            card = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(claimId)?.isEnabled == true }
            card != null
        })
        assertTrue("claim word", card!!.findViewById<CommonButton>(claimId).binding.nestText.text.isNotEmpty())
        card!!.performClick()
        return home
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReachedStageIsClaimedFromItsCardThroughTheClaimDialog() {
        val home = touchTheClaimableCard()
        assertTrue("claim dialog", waitFor(20_000, 10) { home.shownNamed("ClaimRewardDialog") })
        // Its light and petal animations start about 1 s after it opens; the dialog stays open.
        waitFor(3000, 10) { false }
        assertTrue("claim dialog stays", home.shownNamed("ClaimRewardDialog"))
        // It dims the whole window; its button shows its word, clear of the title, picture and count.
        val claim = home.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ClaimRewardDialog" }.requireView()
        fun rect(name: String) = android.graphics.Rect().also { claim.findViewById<View>(home.resources.getIdentifier(name, "id", home.packageName)).getGlobalVisibleRect(it) }
        val button = claim.findViewById<CommonButton>(home.resources.getIdentifier("achieveClaimBtnV1", "id", home.packageName))
        assertTrue("${button.binding.nestText.text} ${rect("achieveClaimBtnV1")}", button.binding.nestText.text.isNotEmpty() && rect("achieveClaimMask").height() == (claim.parent as View).height &&
            listOf("achieveClaimTitle", "achieveClaimHintCount", "achieveClaimIv").none { android.graphics.Rect.intersects(rect(it), rect("achieveClaimBtnV1")) })
        shot("ach-claim")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureRewardOfTheServedConfigIsClaimedThroughThePictureDialog() {
        // An earlier start fetched the content server's achievement config (a failure caught, as the app does), kept for this start.
        HomeDriver.server = contentserver.ContentServer.start(0)
        runBlocking(Dispatchers.IO) { runCatching { NetService.service.fetchAchievementData() } }
        val home = touchTheClaimableCard()
        // The served first stage's reward is a picture (the rose): its dialog shows the picture, the title and a worded Claim apart, in the window.
        assertTrue("picture dialog", waitFor(20_000, 10) { home.shownNamed("ThumbDialog") })
        val claim = (home.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ThumbDialog" } as app.dialog.BaseDialog<*>).mBinding as app.binding.AchieveClaimBinding2
        assertTrue("picture", waitFor(20_000, 10) { claim.achieveClaimIv.drawable != null })
        val parts = listOf(claim.achieveClaimIv, claim.achieveClaimTitle, claim.achieveClaimBtnV1).map(::box)
        val window = android.graphics.Rect(0, 0, home.window.decorView.width, home.window.decorView.height)
        assertTrue("$parts in $window", claim.achieveClaimTitle.text.isNotEmpty() && claim.achieveClaimBtnV1.binding.nestText.text.isNotEmpty() &&
            claim.achieveClaimMask.background != null && box(claim.achieveClaimMask) == box(claim.root.parent as View) && parts.all { !it.isEmpty && window.contains(it) } && parts.indices.all { i -> parts.indices.all { j -> i == j || !android.graphics.Rect.intersects(parts[i], parts[j]) } })
        shot("ach-claim-pic")
        // Claim closes it; the picture is the user's reward (the bonus list of the database).
        tapAt(claim.achieveClaimBtnV1)
        assertTrue("claimed", waitFor(20_000, 10) { !home.shownNamed("ThumbDialog") &&
            runBlocking(Dispatchers.IO) { app.database.AppDatabaseHolder.instance.database.getDailyDao().getByIds(listOf("rose")) }.isNotEmpty() })
    }

    @Test
    fun entranceGroupShowsTheBadgePopupWhenTheGalleryTabOpensAfterAStageIsReached() {
        pickAbValue("ach_entrance", "a")
        val home = startToHome()
        finishPictures(1)
        // Back from the colouring screen: home's resume works out the red point again.
        leaveAndComeBack(home)
        assertTrue("red point", waitFor(20_000) { home.mViewModel.hasDailyContent.value == true })
        home.getNavBar()!!.clickCallback!!(3)
        assertTrue(waitFor(20_000) { (home.getCurrentFragment() as? MyGalleryFragment)?.isResumed == true })
        val gallery = home.getCurrentFragment() as MyGalleryFragment
        val popup = MyGalleryFragment::class.java.getDeclaredField("achievePopup").apply { isAccessible = true }
        assertTrue("badge popup", waitFor(20_000) { (popup.get(gallery) as PopupWindow?)?.isShowing == true })
        // Its words stand clear of the badge's picture, and it ends above the window's foot.
        val bubble = androidx.databinding.DataBindingUtil.getBinding<app.binding.AchievementBubbleBinding>((popup.get(gallery) as PopupWindow).contentView)!!
        waitFor(1000) { false }
        val words = listOf(bubble.titleText, bubble.messageText).map(::box)
        assertTrue("$words ${box(bubble.iconTwo)} ${box(bubble.root.rootView)}", bubble.messageText.text.isNotEmpty() && !box(bubble.iconTwo).isEmpty &&
            words.none { android.graphics.Rect.intersects(it, box(bubble.iconTwo)) } && box(bubble.root.rootView).bottom <= home.window.decorView.height)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun experimentGroupOpensListV2FromTheLibraryTabAndABadgeItsDetailV2() {
        pickAbValue("ach_revise", "a")
        val home = startToHome()
        assertTrue(AchManager.isExperimentGroup())
        // List v2 shows the achievement data that home loads at its start (off the main thread).
        assertTrue("data", waitFor(20_000) { !AchManager.getAchDataList().isNullOrEmpty() })
        home.view(home.getCurrentFragment(), "navIcon").performClick()
        assertTrue("list v2", waitFor(20_000) { home.top() is AchievementV2ListFragment })
        var badge: View? = null
        assertTrue("a badge", waitFor(20_000) {
            badge = find(home.top()!!.requireView(), AchievementV2BadgeView::class.java)
            badge != null
        })
        var item: View = badge!!
        while (!item.isClickable) item = item.parent as View
        item.performClick()
        assertTrue("detail v2", waitFor(20_000) { home.top() is AchievementDetailFragment })
        waitFor(3000) { false }
        val window = shot("ach-detail-v2")
        // Painter's first stage, none done of one: the target, then the progress.
        assertEquals("Finish 1 pictures 0/1", androidx.databinding.DataBindingUtil.getBinding<app.binding.AchievementV2DetailFragmentBinding>(home.top()!!.requireView())!!.descText.text.toString())
        // Its close (the title bar's back) shows its icon: at its middle neither its black disc nor the near-black page beside it.
        val close = (home.view(home.top(), "titleBar") as ViewGroup).getChildAt(0)
        val at = IntArray(2).also { close.getLocationOnScreen(it) }
        val middle = window.getPixel(at[0] + close.width / 2, at[1] + close.height / 2)
        assertTrue(middle != window.getPixel(at[0] + close.width / 2, at[1] + 2) && middle != window.getPixel(at[0] - 2, at[1] + close.height / 2))
    }

    @Test
    fun debugMenuShowsTheNewAchievementsDialog() {
        val home = startToHome()
        // The system's notification prompt (queued by the privacy step) holds the dialog queue
        // until the user answers it, as the queue's other dialogs wait for theirs.
        assertTrue(runLooper(10_000) { shadowOf(home).lastRequestedPermission != null })
        val asked = shadowOf(home).lastRequestedPermission!!
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        runLooper(1000)
        PrefsStore.putBoolean("color_debug", true)
        home.view(home.getCurrentFragment(), "navIcon").performLongClick()
        runLooper(500)
        val debug: Dialog = ShadowDialog.getLatestDialog()
        tapAt(debug.findViewById<View>(home.resources.getIdentifier("dialogList", "id", home.packageName)))
        runLooper(500)
        val menu = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The user scrolls the menu to its eighth entry and taps it.
        menu.listView.setSelection(7)
        runLooper(500)
        tapAt(menu.listView.getChildAt(7 - menu.listView.firstVisiblePosition))
        assertTrue("new achievements dialog", runLooper(3000) { home.shown(AchieveNewDialog::class.java) })
        assertEquals(true, AchieveNewDialog.isShown())
        runLooper(1000)
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<AchieveNewDialog>().single()
        listOf(dialog.mBinding.title, dialog.mBinding.subTitle, dialog.mBinding.desc).forEach {
            assertTrue("${it.text} shown", it.isShown && it.text.isNotEmpty() && it.height > 0)
        }
        tapAt(dialog.mBinding.close)
        assertTrue("closed", runLooper(3000) { !home.shown(AchieveNewDialog::class.java) })
    }

    @Test
    fun aTouchOnABadgeOfDetailV1ToastsItsOwnWords() {
        val home = startToHome()
        assertTrue("detail v1", tapCardsUntil(openListFromGallery(home)) { home.top() is AchievementDetailFragment2 })
        val items = find(home.top()!!.requireView(), RecyclerView::class.java)!!
        assertTrue(runLooper(3000) { items.childCount > 0 })
        // The head's badge, not yet earned by a new user: the toast window over home says so.
        tapAt(androidx.databinding.DataBindingUtil.getBinding<app.binding.ContentPanelBinding>(items.getChildAt(0))!!.iconImage)
        fun toast() = windowViews().filter { it !== home.window.decorView }.firstNotNullOfOrNull { w ->
            find(w, android.widget.TextView::class.java)?.takeIf { it.isShown }?.text?.toString() }
        assertTrue("toast ${toast()}", runLooper(3000) { toast() == "Badge not earned yet" })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun myGalleryKeepsItsTabsWhileItsFloatShowsItsText() {
        val home = startToHome()
        fun id(name: String) = home.resources.getIdentifier(name, "id", home.packageName)
        fun word(name: String) = home.getString(home.resources.getIdentifier(name, "string", home.packageName))
        tapAt(home.findViewById(id("tv_mine")))
        assertTrue(runLooper(20_000) { (home.getCurrentFragment() as? MyGalleryFragment)?.isResumed == true })
        finishPictures(1)
        // To the Library and back: My gallery shows the float of the reached achievement.
        Thread.sleep(300)
        tapAt(home.findViewById(id("tv_library")))
        runLooper(1000)
        Thread.sleep(300)
        tapAt(home.findViewById(id("tv_mine")))
        val gallery = home.getCurrentFragment()!!.requireView()
        fun text(name: String) = gallery.findViewById<android.widget.TextView>(id(name))
        assertTrue("float", runLooper(10_000) { gallery.findViewById<View>(id("achieve_float")).isShown })
        assertTrue("float text", text("tv_desc").isShown && text("tv_desc").text.isNotEmpty())
        assertEquals(word("s7_tabs_in_progress"), text("tv_progress").text.toString())
        assertTrue("Completed", text("tv_complete").isShown && text("tv_complete").text.toString() == word("s7_tabs_completed"))
        // The float covers no tab label, on a phone of 320x470 dp and of 360x640 dp.
        val float = gallery.findViewById<View>(id("achieve_float"))
        fun boxes() = listOf("achieve_float", "tv_progress", "tv_complete").map { box(gallery.findViewById(id(it))) }
        val small = boxes()
        RuntimeEnvironment.setQualifiers("w360dp-h640dp")
        HomeDriver.started!!.configurationChange()
        runLooper(500)
        val large = boxes()
        assertTrue("float, tabs: $small at 320 wide, $large at 360 wide", float.isShown && gallery.width == 360 &&
            listOf(small, large).all { b -> b.drop(1).none { android.graphics.Rect.intersects(b[0], it) } })
    }

    @Test
    fun theHomeBubbleOfOneReachedAchievementReadsRightForOne() {
        val home = startToHome()
        finishPictures(1)
        leaveAndComeBack(home)
        // The tips at the Library's nav icon tell of the one reached achievement that waits to be claimed.
        var words = emptyList<String>()
        assertTrue("bubble", runLooper(10_000) { words = windowViews().filter { it !== home.window.decorView }.mapNotNull { find(it, android.widget.TextView::class.java)?.text?.toString() }; words.isNotEmpty() })
        assertEquals(listOf("Achievements reached: 1"), words)
    }

    @Test
    fun aNewDaysFirstFinishAtNoonStoresTheMorningCountItResets() {
        // The user's clock reads noon: neither morning (5 to 9) nor night (21 to 24).
        val zone = java.util.TimeZone.getDefault()
        val utcHour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))[java.util.Calendar.HOUR_OF_DAY]
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d:00", 12 - utcHour)))
        try {
            pickAbValue("ach_revise", "a")
            startToHome()
            // Yesterday the user finished a picture in the morning.
            val yesterday = ((System.currentTimeMillis() - 86_400_000L) / 1000).toInt()
            AchievementBehaviorManager.saveEntitiesAsync(listOf("DAILY_ALL_FINISH", "DAILY_MORNING_FINISH").map {
                UserAchBehaviorEntity(it, 1, null, "none", yesterday, 0, null) }, true)
            AchievementBehaviorManager.recordPicFinishedAsync(listOf("all"), "pic0")
            val dao = app.database.AppDatabaseHolder.instance.database.getTaskDao()
            fun stored(key: String) = runBlocking(Dispatchers.IO) { dao.all.orEmpty() }.first { it.key == key }
            assertTrue("today's finish stored", runLooper(5000) { stored("DAILY_ALL_FINISH").updateTime!! > yesterday })
            // What the next start reloads: no morning finish yet today.
            assertEquals(0, stored("DAILY_MORNING_FINISH").count)
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    @Test
    fun myBadgesGivenNewDataWhileAnUpdateRunsShowTheNewData() {
        val home = startToHome()
        val list = com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView(home, null)
        home.addContentView(list, ViewGroup.LayoutParams(400, 400))
        list.setMyBadgeData(null)
        // Given while the first update still runs: its header row is what the list ends with.
        list.setMyBadgeData(emptyList())
        assertTrue("header row", waitFor(5000) { list.adapter!!.itemCount == 1 })
    }
}
