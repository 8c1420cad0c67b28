package app.beltavo

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analyze.AnalyticsKit
import app.event.BaseEvent
import hint.HintManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import com.minovex.bussiness.NetService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.dialog.preview.PreviewDialog
import app.guide.StarterGuide
import com.minovex.abtest.AbTestManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.database.AppDatabaseHolder
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.color.color_panel.ColorPanelController
import com.minovex.bussiness.color.color_panel.PanelOrientation
import app.colorpanel2.PanelPositionDialog
import app.animation2.PanelMenuLayout
import com.minovex.bussiness.color.panel.PanelPositionSwitchRecyclerView
import com.minovex.bussiness.preview.finish.PicFinishFragment
import org.junit.After
import ad.AdManager
import app.abtest.ABTestManager2
import app.storage.PrefsStore
import com.minovex.bussiness.color.ui.hint2.StartHintHelper
import com.minovex.bussiness.color.ui.hint2.ColorStartHintFloat
import com.minovex.bussiness.common.timestamp.UserTimestamp
import modules.AdModule
import java.util.concurrent.TimeUnit
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.common.ui.TouchConstraintLayout
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout
import com.minovex.bussiness.library.ui.LibraryRecyclerView
import com.minovex.bussiness.library.entity.ImgEntityList
import happy.paint.number.color.draw.puzzle.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.lifecycle.ViewModelProvider
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.color.ui.hint2.ProgressListener
import java.io.File
import paint.operator.ShadowRegionIterator
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper

/**
 * The colouring screen as a user reaches it: a picture cell of the Library tab opens it, the picture
 * (the content server's "squares": numbers 0 and 1, two squares each) loads into the canvas with its
 * colour panel, a number picked on the panel and a tap on its region fill it, and the last region leads to the finish screen.
 */
@RunWith(AndroidStartRunner::class)
@Config(shadows = [ShadowRegionIterator::class])
class ColouringJobsTest {
    @After fun close() = HomeDriver.closeHome()

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    private inline fun <reified T : View> find(view: View): T? = findOf(T::class.java, view)

    private fun <T : View> findOf(type: Class<T>, view: View, shown: Boolean = true): T? {
        if (type.isInstance(view) && (view.isShown || !shown)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) findOf(type, view.getChildAt(i), shown)?.let { return it }
        return null
    }

    /**
     * Opens the first picture of the content server's "animal" category as its Library list cell does on a
     * tap (the cell's call with the list's entry; the test host lays the Library list out with no height,
     * so it shows no cells to tap), and waits for the canvas to be ready.
     */
    private fun openFirstPicture(home: HomeActivity, index: Int = 0): BeltaVoFragment {
        val picture = runBlocking(Dispatchers.IO) { NetService.service.fetchLibraryListData("animal", "0") }.data!!.content[index]
        ColorPageHelper.instance.openImage(home, picture.imgEntity, "library_scr", "animal", showPos = 0, logic = picture.logic)
        // A picture begun before goes through its preview, whose continue button opens the colouring screen.
        assertTrue("colouring screen", runLooper(20_000) {
            (fragments(home).firstOrNull { it is PreviewDialog && it.isAdded } as? PreviewDialog)?.takeIf { it.hasBinding() }?.mBinding?.btnContinue?.performClick()
            fragments(home).any { it is BeltaVoFragment && it.view != null }
        })
        val page = fragments(home).first { it is BeltaVoFragment } as BeltaVoFragment
        assertTrue("picture loaded", runLooper(30_000) { find<PaintColorView>(page.requireView())?.let { it.colorData != null && it.isEnabled } == true && panel(page) != null })
        runLooper(2000)
        return page
    }


    private fun canvas(page: BeltaVoFragment) = find<PaintColorView>(page.requireView())!!
    private fun panel(page: BeltaVoFragment) = find<PanelView>(page.requireView())

    private fun layout(page: BeltaVoFragment) {
        val root = page.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 800)
    }

    /** The user picks number [num] on the panel (its cell, in the panel's order) and taps the picture point (x, y). */
    private fun fill(page: BeltaVoFragment, num: Int, x: Int, y: Int, touch: Boolean = false) {
        pick(page, num, touch)
        val view = canvas(page)
        val before = (view.coloredRegions?.size ?: 0)
        val p = floatArrayOf(x.toFloat(), y.toFloat()).also { view.mapToEdit(it) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(t, t + 10, action, p[0], p[1], 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
        assertTrue("region at $x,$y filled", runLooper(5000) { (view.coloredRegions?.size ?: 0) == before + 1 })
    }

    /** [touch]: a touch at the cell's place on screen, else a click on it. */
    private fun pick(page: BeltaVoFragment, num: Int, touch: Boolean = false) {
        if (!touch) layout(page)
        val panel = panel(page)!!
        val cell = (0 until panel.childCount).map { panel.getChildAt(it) }
            .first { panel.getChildAdapterPosition(it) == panel.findItemById(num)?.let { item -> panel.indexOfItem(item) } }
        if (touch) HomeDriver.tapAt(cell) else clickable(cell).performClick()
        // A user's taps are apart: a second tap within the double-tap timeout would be no single tap.
        runLooper(1000)
        val view = canvas(page)
        assertTrue("number $num picked", runLooper(3000) { view.selectHintNum == num })
    }

    private fun clickable(v: View): View {
        if (v.hasOnClickListeners()) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) clickable(v.getChildAt(i)).let { if (it.hasOnClickListeners()) return it }
        return v
    }

    @Test
    fun aPictureCellOpensTheColouringScreenWithCanvasAndPanel() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val data = canvas(page).colorData!!
        assertEquals(4, data.totalBlockCount)
        assertEquals(2, panel(page)!!.adapter!!.itemCount)
        // The loading page has made way for the canvas.
        assertTrue(find<PaintColorView>(page.requireView()) != null)
        // With no number picked, the hint tool (a hint held) asks for one in its tip.
        HintManager.instance.addHints(1)
        findOf(TouchConstraintLayout::class.java, page.requireView(), false)!!.performClick()
        val tip = home.getString(R.string.color_select_block_hint)
        assertTrue("tip", runLooper(2000) { Shadow.extract<ShadowWindowManagerImpl>(home.windowManager).views.any { HomeDriver.findClickableWithText(it, tip) != null } })
    }

    @Test
    fun aPickedNumberFillsTheTappedRegionInItsColour() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        fill(page, 1, 74, 26)
        assertEquals(listOf(1), canvas(page).coloredRegions)
        assertEquals(0.25f, canvas(page).progress, 0.001f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLastRegionOpensTheFinishScreenWithEveryRegionColouredInItsPicture() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val data = canvas(page).colorData!!
        val banner = page.requireView().findViewById<View>(R.id.bannerContainer)
        fill(page, 1, 74, 26)
        fill(page, 1, 26, 74)
        fill(page, 0, 26, 26)
        fill(page, 0, 74, 74)
        assertTrue("finish screen", runLooper(20_000) { fragments(home).any { it is PicFinishFragment } })
        assertEquals(100f, runBlocking(Dispatchers.IO) { AppDatabaseHolder.instance.database.getFriendDao().getById(page.getImageId()) }!!.progress, 0.01f)
        // The saved picture holds the last region in its colour, the same as the other region of its number.
        val thumb = ViewModelProvider(home)[HomeViewModel::class.java].thumbnail!!
        val s = thumb.width / data.w.toFloat()
        fun px(x: Int, y: Int) = thumb.getPixel((x * s).toInt(), (y * s).toInt())
        assertTrue(px(74, 74) != Color.WHITE)
        assertEquals(px(26, 26), px(74, 74))
        // The panel's controller takes the panel and the banner container out of the finished picture.
        assertTrue("banner container hidden", runLooper(3000) { banner.visibility == View.INVISIBLE })
    }

    private val regions = mapOf(1 to listOf(74 to 26, 26 to 74), 0 to listOf(26 to 26, 74 to 74))

    /** Every number picked by a touch on its panel cell, its regions filled: the finish screen comes. */
    private fun colourToTheEnd(home: HomeActivity, page: BeltaVoFragment) {
        val panel = panel(page)!!
        // The first number in the panel's order, once finished, moves to the panel's end: its cell and the next answer touches after it.
        val (first, second) = listOf(0, 1).sortedBy { panel.indexOfItem(panel.findItemById(it)!!) }
        regions[first]!!.forEach { (x, y) -> fill(page, first, x, y, touch = true) }
        runLooper(2000)
        pick(page, first, touch = true)
        regions[second]!!.forEach { (x, y) -> fill(page, second, x, y, touch = true) }
        assertTrue("finish screen", runLooper(20_000) { fragments(home).any { it is PicFinishFragment } })
    }

    @Test
    fun eachNumberIsPickedByATouchOnItsPanelCellAfterTheEarlierOnesAreFinished() {
        val home = HomeDriver.startToHome()
        colourToTheEnd(home, openFirstPicture(home))
    }

    /** A user's touch at the screen point (x, y), held for [holdMs]. */
    private fun touchAt(activity: Activity, x: Float, y: Float, holdMs: Long = 50) {
        val t = SystemClock.uptimeMillis()
        MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0).also { activity.dispatchTouchEvent(it) }.recycle()
        runLooper(holdMs)
        MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0).also { activity.dispatchTouchEvent(it) }.recycle()
    }

    /** A user's slow swipe on [v] from its centre by [dy] px (held at its end: no fling). */
    private fun swipe(activity: Activity, v: View, dy: Float) {
        val x = v.locationOnScreen()[0] + v.width / 2f
        val y = v.locationOnScreen()[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        (0..10).forEach { i -> MotionEvent.obtain(t, t + 20L * i, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0).also { activity.dispatchTouchEvent(it) }.recycle() }
        MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0).also { activity.dispatchTouchEvent(it) }.recycle()
        runLooper(500)
    }

    private fun View.locationOnScreen() = IntArray(2).also { getLocationOnScreen(it) }

    /** A user's touch at the centre of [v] where it shows on the screen. */
    private fun touch(activity: Activity, v: View, holdMs: Long = 50) {
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        touchAt(activity, at[0] + v.width / 2f, at[1] + v.height / 2f, holdMs)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theColouringScreenShowsThePictureOverItsOwnBackgroundWithItsButtonsClear() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val root = page.requireView()
        val view = canvas(page)
        assertTrue("canvas ${view.width}x${view.height}", view.width == root.width && view.height == root.height && view.height > 0)
        assertTrue(view.background is ColorDrawable)
        fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
        val panel = panel(page)!!
        listOf(R.id.back_btn, R.id.reset, R.id.hint_btn).forEach { id ->
            val button = rect(root.findViewById(id))
            assertTrue("button ${root.resources.getResourceEntryName(id)} $button, panel ${rect(panel)}", button.height() > 0 && !Rect.intersects(button, rect(panel)))
        }
        // The user picks number 1 on the panel and taps its top right square where it shows (left of the hint button over it).
        val cell = (0 until panel.childCount).map { panel.getChildAt(it) }
            .first { panel.getChildAdapterPosition(it) == panel.findItemById(1)?.let { item -> panel.indexOfItem(item) } }
        touch(home, cell)
        runLooper(1000)
        val p = floatArrayOf(60f, 40f).also { view.mapToEdit(it) }
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        touchAt(home, at[0] + p[0], at[1] + p[1])
        assertTrue("region filled", runLooper(5000) { view.coloredRegions?.size == 1 })
        // Its fill (a step on a background thread, then the animation) has ended before the screen is drawn.
        assertTrue("fill ended", fillEnded(page))
        val decor = home.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/colouring-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The filled square shows in its colour on the screen.
        assertTrue(bitmap.getPixel((at[0] + p[0]).toInt(), (at[1] + p[1]).toInt()) != Color.WHITE)
    }

    @Test
    fun theTimedHintOfferInflatesAndShowsItsFloat() {
        // Music off, as a user sets it: the start's music fades on its own thread, whose frames the paused
        // Choreographer below would hold.
        settings.SettingsPrefs.setBgmSoundsWithSync(false)
        app.music.BgmPlayer.init()
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        // What the hint timer calls when its time has come (the debug menu's "start hint" calls the same).
        // The host's Choreographer runs an animation's frames all at once (the float's 10 s countdown and its
        // slide out with them); paused, its frames follow the looper's clock as a device's do.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        page.getHintController()!!.showHint()
        val float = findOf(ProgressListener::class.java, page.requireView(), false)!!
        runLooper(1000)
        val at = IntArray(2).also { float.getLocationOnScreen(it) }
        assertTrue("hint offer on screen at ${at.toList()}", float.isShown && at[1] >= 0 && float.alpha == 1f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongPressOnTheBackButtonOpensTheDebugMenuWhoseFillAllFinishesThePictureAndContinueReturnsToTheLibrary() {
        val home = HomeDriver.startToHome()
        PrefsStore.putBoolean("color_debug", true)
        val page = openFirstPicture(home)
        touch(home, page.requireView().findViewById(R.id.back_btn), 1500)
        assertTrue("debug menu", runLooper(3000) { (ShadowDialog.getLatestDialog() as? DebugDialog)?.isShowing == true })
        assertTrue(events("user_debug_fun").any { it.params.getString("id") == page.getImageId() })
        // Every row and input of the menu shows its word (an empty input its hint).
        fun bare(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { bare(v.getChildAt(it)) }
            else listOfNotNull((v as? android.widget.TextView)?.takeIf { it.isShown && it.text.isEmpty() && it.hint.isNullOrEmpty() }?.let { runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("$v") })
        assertEquals(emptyList<String>(), bare(ShadowDialog.getLatestDialog().findViewById(R.id.debug_content)))
        // "Fill all" colours every region, and the finish screen follows.
        HomeDriver.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.fill_all))
        assertTrue("finish screen", runLooper(20_000) { fragments(home).any { it is PicFinishFragment } })
        assertEquals(4, canvas(page).coloredRegions?.size)
        // The finish picture holds every region in its number's colour.
        val thumb = ViewModelProvider(home)[HomeViewModel::class.java].thumbnail!!
        val s = thumb.width / canvas(page).colorData!!.w.toFloat()
        val px = regions.mapValues { (_, at) -> at.map { (x, y) -> thumb.getPixel((x * s).toInt(), (y * s).toInt()) }.toSet() }
        assertTrue("finish picture $px", px.values.all { it.size == 1 && Color.WHITE !in it } && px[0] != px[1])
        leaveFinish(home)
    }

    /** The finish screen's Continue leaves the finished picture's colouring screen with it: the Library in one tap. */
    private fun leaveFinish(home: HomeActivity) {
        val finish = fragments(home).first { it is PicFinishFragment }
        val b = app.lifecycle.BaseFragment::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(finish) as app.binding.FinishFragmentBinding
        assertTrue(runLooper(20_000) { b.backButton.isShown })
        runLooper(2000)
        HomeDriver.tapAt(b.backButton)
        assertTrue(runLooper(5000) { fragments(home).none { it is PicFinishFragment || it is BeltaVoFragment } })
    }

    /** Two pictures coloured one after the other in one run: each panel stands above the banner at the foot, where a touch on a cell picks its number. */
    @Test
    fun twoPicturesColouredOneAfterTheOtherInOneRunEachPickTheirNumbersOnTheirPanelCells() {
        val home = HomeDriver.startToHome()
        listOf(0, 1).forEach { i ->
            val page = openFirstPicture(home, i)
            val root = page.requireView()
            var group: View = panel(page)!!
            while (group.parent !== root) group = group.parent as View
            fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
            val banner = rect(root.findViewById(R.id.bannerContainer))
            assertTrue("panel ${rect(group)} above the banner $banner at the foot", rect(group).bottom == banner.top && banner.bottom == rect(root).bottom)
            colourToTheEnd(home, page)
            leaveFinish(home)
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTabletTurnedWhileColouringKeepsTheScreenAndItsSidePanelOnScreen() {
        padPalette("right,3")
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        var group: View = panel(page)!!
        while (group.parent !== page.requireView()) group = group.parent as View
        fun onScreen(): Boolean {
            val at = IntArray(2).also { group.getLocationOnScreen(it) }
            val root = page.requireView()
            return group.isShown && at[0] >= 0 && at[1] >= 0 && at[0] + group.width <= root.width && at[1] + group.height <= root.height
        }
        assertTrue("side panel on screen", onScreen() && group.height > group.width)
        // The tablet is turned: the system tells the application, then the activity, of the new configuration.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-port")
        RuntimeEnvironment.getApplication().onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
        HomeDriver.started!!.configurationChange()
        runLooper(3000)
        assertTrue("same screen", HomeDriver.started!!.get() === home && page.isAdded && page.view != null)
        // In portrait the panel lies along the bottom.
        assertTrue("panel on screen", onScreen() && group.width > group.height)
        // The canvas's layers take its new size and the whole picture fits inside it again.
        val view = canvas(page)
        val decor = home.window.decorView
        Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }.let { b -> File("target/colouring-turned.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val sizes = (0 until view.childCount).map { view.getChildAt(it).let { c -> c.width to c.height } }
        assertTrue("layers $sizes, picture ${view.getDefaultRect()} in ${view.width}x${view.height}", sizes.all { it == view.width to view.height } && Rect(0, 0, view.width, view.height).contains(view.getDefaultRect()!!))
    }

    /** The A/B value of pad_palette (the pad's side panel: its side and the finished pictures before its position dialog). */
    private fun padPalette(value: String) {
        val cache = ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(ABTestManager2) as Lazy<HashMap<String, String>>).value["pad_palette"] = value
    }

    /** Starts the app with the content stand-in serving the first animal picture as [n] numbers of one square each. */
    private fun startWithNumbers(n: Int): HomeActivity {
        val dir = kotlin.io.path.createTempDirectory("content").toFile().also { File("stubs/contentserver/data").copyRecursively(it) }
        val colours = (0 until n).map { String.format("#%06X", (it * 0x0B3D91 + 0x204060) and 0xFFFFFF) }
        val re = (0 until n).joinToString(",") { i -> (i % 5 * 20 to i / 5 * 20).let { (x, y) ->
            """{"n":$i,"b":$i,"c":{"x":${x + 10},"y":${y + 10},"s":256},"p":"M${x + 2},${y + 2}H${x + 18}V${y + 18}H${x + 2}Z"}""" } }
        java.util.zip.ZipOutputStream(File(dir, "files/cat.zip").outputStream()).use { zip ->
            zip.putNextEntry(java.util.zip.ZipEntry("re"))
            zip.write("""{"s":{"w":100,"h":100},"re":[$re],"co":[${colours.mapIndexed { i, c -> "\"$c|$i\"" }.joinToString(",")}]}""".toByteArray())
            zip.putNextEntry(java.util.zip.ZipEntry("de"))
            zip.write("""{"subcolor":"${colours.joinToString(";") { "$it|#FFFFFF" }}"}""".toByteArray())
        }
        System.setProperty("content.data.dir", dir.path)
        try { return HomeDriver.startToHome() } finally { System.clearProperty("content.data.dir") }
    }

    /** On a pad with the panel right (pad_palette right,1): a picture coloured to its end, and the next one opened offers the panel position dialog. */
    private fun panelPositionDialog(): Pair<HomeActivity, PanelPositionDialog> {
        padPalette("right,1")
        val home = HomeDriver.startToHome()
        val first = openFirstPicture(home)
        regions.forEach { (n, at) -> at.forEach { (x, y) -> fill(first, n, x, y, touch = true) } }
        assertTrue("finish screen", runLooper(20_000) { fragments(home).any { it is PicFinishFragment } })
        leaveFinish(home)
        openFirstPicture(home, 1)
        assertTrue("position dialog", runLooper(5000) { fragments(home).any { it is PanelPositionDialog && it.hasBinding() } })
        runLooper(1000)
        return home to fragments(home).first { it is PanelPositionDialog } as PanelPositionDialog
    }

    /** The dialog has closed, and the panel's tip shows its words. */
    private fun closedWithItsTip(home: HomeActivity) {
        assertTrue("dialog closed", runLooper(3000) { fragments(home).none { it is PanelPositionDialog } })
        val tip = home.getString(R.string.panel_switch_toast)
        assertTrue("tip", runLooper(2000) { Shadow.extract<ShadowWindowManagerImpl>(home.windowManager).views.any { HomeDriver.findClickableWithText(it, tip) != null } })
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    fun onAPadAFinishedPictureBringsThePanelPositionDialogWhoseChoicesMoveThePanelAndWhoseCloseMarkClosesIt() {
        val (home, dialog) = panelPositionDialog()
        val b = dialog.mBinding
        fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
        val box = rect(b.container)
        val window = rect(home.window.decorView)
        val choices = (0 until b.positionList.childCount).map { b.positionList.getChildAt(it) }
        val words = choices.map { findOf(android.widget.Button::class.java, it)!!.text.toString() }
        assertTrue("box $box in the window", box.height() > 0 && window.contains(box))
        assertEquals(home.getString(R.string.set_color_pattle_positon), b.label.text.toString())
        assertEquals(listOf("Left", "Bottom", "Right"), words)
        assertTrue((choices + b.label + b.icon).all { box.contains(rect(it)) } && !Rect.intersects(rect(b.icon), rect(b.positionList)))
        val page = fragments(home).first { it is BeltaVoFragment } as BeltaVoFragment
        var group: View = panel(page)!!
        while (group.parent !== page.requireView()) group = group.parent as View
        listOf(PanelOrientation.LEFT, PanelOrientation.BOTTOM, PanelOrientation.RIGHT).zip(choices).forEach { (side, choice) ->
            HomeDriver.tapAt(choice)
            runLooper(1000)
            val at = rect(group)
            assertTrue("panel $side at $at", ColorPanelController.currentOrientation == side && when (side) {
                PanelOrientation.LEFT -> at.left < window.width() / 2 && at.height() > at.width()
                PanelOrientation.RIGHT -> at.right > window.width() / 2 && at.height() > at.width()
                else -> at.width() > at.height() && at.bottom > window.height() / 2
            })
            // Its check mark moves to the choice.
            assertEquals(choices.map { it === choice }, choices.map { it.findViewById<View>(R.id.ivSelected).isShown })
        }
        HomeDriver.tapAt(b.icon)
        closedWithItsTip(home)
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    fun onAPadATouchOutsideThePanelPositionDialogClosesIt() {
        val (home, dialog) = panelPositionDialog()
        val box = Rect().also { dialog.mBinding.container.getGlobalVisibleRect(it) }
        touchAt(home, box.centerX().toFloat(), box.bottom + 40f)
        closedWithItsTip(home)
    }

    /** On a pad with the panel right and more numbers than its band holds: each number is picked by a touch on its cell, and the hint button under the band takes its touch. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    fun onAPadWithThePanelRightEveryNumberIsPickedOnItsCellAndTheHintButtonTakesItsTouch() {
        padPalette("right,3")
        val home = startWithNumbers(20)
        HintManager.instance.addHints(1)
        val page = openFirstPicture(home)
        val panel = panel(page)!!
        fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
        val band = rect(panel)
        assertTrue("band $band clear of the hint button", !Rect.intersects(band, rect(page.requireView().findViewById(R.id.hint_layout))))
        (0 until 20).forEach { n ->
            // A cell shown in part, or under the menu at the band's foot (its bottom padding), is swiped up into the band first, as a user does.
            fun cell() = (0 until panel.childCount).map { panel.getChildAt(it) }.firstOrNull { panel.getChildAdapterPosition(it) == n }
            repeat(20) { if (cell()?.let { Rect(band).apply { bottom -= panel.paddingBottom }.contains(rect(it).centerX(), it.locationOnScreen()[1] + it.height / 2) } != true) swipe(home, panel, -60f) }
            pick(page, n, touch = true)
        }
        HomeDriver.tapAt(page.requireView().findViewById(R.id.hint_btn))
        assertEquals(0, HintManager.instance.hintCount())
    }

    /** On a pad: a touch on the panel's menu icon opens its popup of the three sides, and a touch on one moves the panel there. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    fun onAPadThePanelMenuMovesThePanelToTheSideTouchedInItsPopup() {
        padPalette("right,3")
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val group = find<PanelMenuLayout>(page.requireView())!!
        fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
        fun choicesOfTheMenu(): List<View> {
            val icon = rect(group.mBinding.iconImage)
            assertTrue("menu icon $icon in the panel ${rect(group)}", !icon.isEmpty && rect(group).contains(icon))
            touchAt(home, icon.exactCenterX(), icon.exactCenterY())
            runLooper(1000)
            val list = findOf(PanelPositionSwitchRecyclerView::class.java, home.findViewById(android.R.id.content))!!
            val box = rect(list.parent as View)
            assertTrue("popup $box beside the panel", box.height() in 1 until rect(group).height() && !Rect.intersects(box, rect(group)))
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        var choices = choicesOfTheMenu()
        assertEquals(listOf(false, false, true), choices.map { it.findViewById<View>(R.id.ivSelected).isShown })
        touch(home, choices[0])
        runLooper(1000)
        val at = rect(group)
        assertTrue("panel left at $at", ColorPanelController.currentOrientation == PanelOrientation.LEFT && at.left < 100 && at.height() > at.width())
        // The menu again (its icon's tap throttle is 300 ms): Left is checked.
        Thread.sleep(300)
        choices = choicesOfTheMenu()
        assertEquals(listOf(true, false, false), choices.map { it.findViewById<View>(R.id.ivSelected).isShown })
    }

    /** The analytics kit's events of [name] sent so far (the analytics stand-in keeps them). */
    private fun events(name: String) = AnalyticsKit.sentEvents.toList().filterIsInstance<BaseEvent>().filter { it.eventName == name }

    @Test
    fun openingReportsThePictureClick() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val id = page.getImageId()
        assertTrue("pic_click", runLooper(5000) { events("pic_click").any { it.params.getString("pic_id") == id } })
    }

    @Test
    fun theHintButtonSpendsAHintOnThePickedNumberAndTheBackButtonLeavesKeepingTheProgress() {
        val home = HomeDriver.startToHome()
        HintManager.instance.addHints(2)
        val page = openFirstPicture(home)
        pick(page, 1, touch = true)
        HomeDriver.tapAt(page.requireView().findViewById(R.id.hint_btn))
        assertEquals(1, HintManager.instance.hintCount())
        assertTrue(events("btn_click").any { it.params.getString("btn_name") == "hint_btn" && it.params.getString("result") == "success" })
        // The hint brings a region of the number to the canvas's middle, where the user's tap colours it.
        runLooper(3000)
        HomeDriver.tapAt(canvas(page))
        assertTrue("hinted region coloured", runLooper(5000) { canvas(page).coloredRegions?.size == 1 })
        assertTrue("fill ended", fillEnded(page))
        runLooper(1000)
        HomeDriver.tapAt(page.requireView().findViewById(R.id.back_btn))
        assertTrue("library", runLooper(5000) { fragments(home).none { it is BeltaVoFragment } && home.findViewById<View>(R.id.libraryRecyclerView).isShown })
        fun saved() = runBlocking(Dispatchers.IO) { AppDatabaseHolder.instance.database.getFriendDao().getById(page.getImageId()) }
        assertTrue("progress kept", runLooper(10_000) { saved()?.let { it.coloredNumbers to it.progress } == listOf(1) to 25f })
    }

    @Test
    fun aNewUserOfTheGuideGroupGetsTheStarterGuideOnTheLoadingPage() {
        val home = HomeDriver.startToHome()
        abValue("newuser", "a")
        openFirstPicture(home)
        assertTrue(StarterGuide.isGuideStarted)
    }


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewUserOfGuideGroupAAnswersTheGuidesWordedButtonsOnTheLoadingPageWhichStaysUntilThenAndThePictureShows() {
        val home = HomeDriver.startToHome()
        abValue("newuser", "a")
        val picture = runBlocking(Dispatchers.IO) { NetService.service.fetchLibraryListData("animal", "0") }.data!!.content[0]
        ColorPageHelper.instance.openImage(home, picture.imgEntity, "library_scr", "animal", showPos = 0, logic = picture.logic)
        assertTrue(runLooper(20_000) { fragments(home).any { it is BeltaVoFragment && it.view != null } })
        val page = fragments(home).first { it is BeltaVoFragment } as BeltaVoFragment
        val loading = BeltaVoFragment::class.java.getDeclaredField("loadingBinding").apply { isAccessible = true }.get(page) as app.binding.ProfileCardBinding
        assertTrue("picture loaded", runLooper(30_000) { find<PaintColorView>(page.requireView())?.colorData != null })
        runLooper(3000)
        // The guide's old-user and new-user (primary) buttons, as the loading page shows them after the load.
        val buttons = (0 until loading.layoutProgress.childCount).map { loading.layoutProgress.getChildAt(it) }.filterIsInstance<CommonButton>()
        fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
        windowShot(home, "loading-guide")
        assertTrue("the loading page stays", loading.root.isShown && buttons.size == 2 && buttons.all { it.isShown })
        assertTrue("words", buttons.all { !it.getTextView()?.text.isNullOrBlank() })
        assertTrue("apart: ${buttons.map { rect(it) }}", !Rect.intersects(rect(buttons[0]), rect(buttons[1])))
        HomeDriver.tapAt(buttons[1])
        assertTrue("the picture shows", runLooper(5000) { !loading.root.isShown && panel(page) != null })
        assertTrue("past the loading step", !StarterGuide.isColorLoading && PrefsStore.getBoolean("new_user_loading_guide_state", false))
    }

    /** The fill of the regions tapped so far has ended (its animation is over), as the user sees it done. */
    private fun fillEnded(page: BeltaVoFragment) = runLooper(10_000) {
        canvas(page).colorData?.let { it.progressAndFillingEnd == it.fillProgress } == true
    }

    @Test
    fun leaveAndReopenContinuesThePicture() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val id = page.getImageId()
        fill(page, 1, 74, 26)
        assertTrue("fill ended", fillEnded(page))
        runLooper(1000)
        home.onBackPressedDispatcher.onBackPressed()
        val dao = AppDatabaseHolder.instance.database.getFriendDao()
        fun saved() = runBlocking(Dispatchers.IO) { dao.getById(id) }
        assertTrue("progress kept: ${saved()?.let { it.coloredNumbers to it.progress }}", runLooper(10_000) { saved()?.coloredNumbers == listOf(1) })
        assertEquals(25f, saved()!!.progress, 0.01f)
        assertTrue(runLooper(5000) { fragments(home).none { it is BeltaVoFragment } })
        runLooper(1000)
        val again = openFirstPicture(home)
        assertEquals(listOf(1), canvas(again).coloredRegions)
        assertEquals(0.25f, canvas(again).progress, 0.001f)
    }

    @Test
    fun theFirstFillOfAListedPictureReportsItsStart() {
        val home = HomeDriver.startToHome()
        val feed = home.findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        assertTrue("library cells", runLooper(20_000) { feed.childCount > 0 })
        // The cell's show report, which it makes once its thumbnail is drawn (the thumbnails, upgraded to
        // https, don't load from the plain-http content stand-in): it makes the picture's event row.
        val entry = LibraryRecyclerView.getAdapter(feed).items[0].data as ImgEntityList
        val id = entry.imgEntity!!.id!!
        ColorCoreAnalyzer.show(entry, "library_scr", "library_scr", 0)
        assertTrue("event row", runLooper(10_000) { runBlocking(Dispatchers.IO) { AppDatabaseHolder.instance.database.getGalleryDao().getById(id) } != null })
        runLooper(1000)
        findOf(TouchScaleFrameLayout::class.java, feed.getChildAt(0))!!.performClick()
        assertTrue("colouring screen", runLooper(20_000) { fragments(home).any { it is BeltaVoFragment && it.view != null } })
        val page = fragments(home).first { it is BeltaVoFragment } as BeltaVoFragment
        assertTrue("picture loaded", runLooper(30_000) { find<PaintColorView>(page.requireView())?.let { it.colorData != null && it.isEnabled } == true && panel(page) != null })
        runLooper(2000)
        assertEquals(id, page.getImageId())
        assertTrue(events("pic_start").isEmpty())
        fill(page, 1, 74, 26)
        assertTrue("pic_start", runLooper(5000) { events("pic_start").any { it.params.getString("pic_id") == id && it.params.getString("first_act") == "first" } })
    }


    @Test
    fun aWeekOldUserWithFewHintsIsOfferedTheStartHintOnOpeningAPicture() {
        val home = HomeDriver.startToHome()
        // A user who first opened the app eight days ago, in the start-hint group "a", who has finished three pictures this session.
        PrefsStore.putLong("pbn_first_oncreate", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        UserTimestamp.refreshCachedDays()
        repeat(3) { PicComCountHelper.onPicComplete() }
        val cache = ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(ABTestManager2) as Lazy<HashMap<String, String>>).value["enter_hint2"] = "a"
        // The start hint is offered with its rewarded ad ready: home asks for the ads once its list's
        // thumbnails are drawn (they don't load from the plain-http stand-in, so the test asks as they would).
        AdManager.setHomeReady(true)
        AdManager.requestAllAds()
        assertTrue("reward ad", runLooper(20_000) { AdModule.isAdReady("reward01", "test") })
        openFirstPicture(home)
        assertTrue("start hint dialog", runLooper(10_000) { fragments(home).any { it is StartHintHelper.StartHintDialog && it.isAdded } })
    }


    @Test
    fun theLastRegionOfANumberPlaysTheFillEffectOfTheSplashGroup() {
        val home = HomeDriver.startToHome()
        val cache = ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(ABTestManager2) as Lazy<HashMap<String, String>>).value["last_tap_splash"] = "a"
        val page = openFirstPicture(home)
        // The effect's popup stands on the canvas for its animation only: its arrival is recorded.
        var shown = 0
        canvas(page).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { if (child?.findViewById<View>(R.id.fillColorEffectV2Star) != null) shown++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        fill(page, 1, 74, 26)
        runLooper(1000)
        assertEquals("no effect before the number is done", 0, shown)
        fill(page, 1, 26, 74)
        assertTrue("fill effect", runLooper(5000) { shown == 1 })
    }

    @Test
    fun theScreenColoursToTheEndInTheTopButtonGroupsWithProgressFeedbackAndTheStartHintFloat() {
        // The screen's layout helper reads "color_button" once a process: each group is read anew, as on a new start.
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }
        val reads = listOf("buttonKeyLazy", "hasLayoutVariantLazy", "isVariantBLazy").map { BeltaVoLayoutHelper::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null) }
        val unread = reads.map { field(it, "initializer").get(it) to field(it, "_value").get(it) }
        listOf("a", "b").forEachIndexed { i, group ->
            if (i > 0) HomeDriver.closeHome()
            val home = HomeDriver.startToHome()
            // A week-old user of the start-hint group "b" (its float), who has finished three pictures this session, with the progress feedback on.
            PrefsStore.putLong("pbn_first_oncreate", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
            UserTimestamp.refreshCachedDays()
            repeat(3) { PicComCountHelper.onPicComplete() }
            val cache = ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            val ab = (cache.get(ABTestManager2) as Lazy<HashMap<String, String>>).value
            ab.putAll(mapOf("enter_hint2" to "b", "progress_feedback" to "a", "color_button" to group))
            reads.zip(unread).forEach { (read, state) -> field(read, "initializer").set(read, state.first); field(read, "_value").set(read, state.second) }
            AdManager.setHomeReady(true)
            AdManager.requestAllAds()
            assertTrue("reward ad", runLooper(20_000) { AdModule.isAdReady("reward01", "test") })
            val page = openFirstPicture(home, i)
            if (i == 0) assertTrue("start hint float", findOf(ColorStartHintFloat::class.java, page.requireView(), false) != null)
            assertTrue("top button group of $group", page.requireView().findViewById<View>(R.id.btnNewMusic).isShown)
            colourToTheEnd(home, page)
        }
    }

    /** The A/B kit's value of [key] from now on (as its server would hand it out). */
    private fun abValue(key: String, value: String) {
        val field = AbTestManager::class.java.getDeclaredField("experiments").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(AbTestManager.getInstance()) as MutableMap<String, Any>)[key] = value
    }

    @Test
    fun theColouringScreenPlaysItsBundledMusic() {
        val home = HomeDriver.startToHome()
        openFirstPicture(home)
        assertTrue("local music", runLooper(5000) { app.music.LocalBgmPlayer.instance.isPlaying() })
    }

    // Buttons: the round music and reset buttons take their touch; the reset placeholder, the swatch numbers and the hint count centred.

    private fun windowShot(home: Activity, name: String): Bitmap {
        val decor = home.window.decorView
        return Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { b ->
            decor.draw(Canvas(b))
            File("target").mkdirs()
            File("target/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun afterAZoomATouchOnResetShowsTheWholePictureAgain() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val reset = page.requireView().findViewById<View>(R.id.reset)
        // Its icon shows on its disc: the middle differs from the disc beside the icon.
        val (x, y) = reset.locationOnScreen().let { it[0] + reset.width / 2 to it[1] + reset.height / 2 }
        val bitmap = windowShot(home, "colouring-reset")
        assertTrue("reset icon", bitmap.getPixel(x, y) != bitmap.getPixel(x, y - (18 * reset.resources.displayMetrics.density).toInt()))
        val edit = canvas(page).findChildByTag(com.cyvinex.paintcolor.entity.ViewTag.EDIT)!!
        pinch(home, canvas(page).width / 2f, 160f, 180f, 300f)
        assertTrue("zoomed", !edit.isIdle())
        HomeDriver.tapAt(reset)
        assertTrue("whole picture", runLooper(3000) { edit.isIdle() })
        // With nothing to reset, the button goes a while after.
        assertTrue("reset hidden", runLooper(5000) { reset.alpha == 0f })
    }

    @Test
    fun theMusicButtonTurnsTheColouringMusicOffAndOnAgainAndKeepsTheSetting() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        assertTrue("music", runLooper(5000) { app.music.LocalBgmPlayer.instance.isPlaying() })
        val button = page.windowState.getMusicButtonDirect() as com.minovex.bussiness.common.ui.button.BeltaVoCircleButton
        fun icon() = org.robolectric.Shadows.shadowOf(button.icon).createdFromResId
        HomeDriver.tapAt(button)
        assertTrue("music off", runLooper(3000) { !app.music.LocalBgmPlayer.instance.isPlaying() })
        assertEquals(R.drawable.ic_music_off, icon())
        assertEquals(false, settings.SettingsPrefs.isBgmSoundsOn())
        Thread.sleep(300)
        HomeDriver.tapAt(button)
        assertTrue("music on", runLooper(5000) { app.music.LocalBgmPlayer.instance.isPlaying() })
        assertEquals(R.drawable.ic_music_on, icon())
        assertEquals(true, settings.SettingsPrefs.isBgmSoundsOn())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachSwatchNumberStandsInTheMiddleOfItsCircleAndTheHintCountInItsPill() {
        val home = HomeDriver.startToHome()
        HintManager.instance.addHints(1)
        val page = openFirstPicture(home)
        windowShot(home, "colouring-swatches")
        fun centre(v: View) = v.locationOnScreen().let { it[0] + v.width / 2f to it[1] + v.height / 2f }
        fun text(t: android.widget.TextView) = t.locationOnScreen().let { at -> t.layout.let { l ->
            at[0] + t.totalPaddingLeft + (l.getLineLeft(0) + l.getLineRight(0)) / 2 to at[1] + t.totalPaddingTop + (l.getLineTop(0) + l.getLineBottom(0)) / 2f } }
        fun near(a: Pair<Float, Float>, b: Pair<Float, Float>) = Math.abs(a.first - b.first) <= 3 && Math.abs(a.second - b.second) <= 3
        val panel = panel(page)!!
        (0 until panel.childCount).map { panel.getChildAt(it) }.forEach { cell ->
            val circle = centre(cell.findViewById(R.id.panel_bg))
            val number = text(cell.findViewById(R.id.panel_num))
            assertTrue("number at $number, circle at $circle", near(number, circle))
        }
        val count = page.requireView().findViewById<android.widget.TextView>(R.id.hint_btn_status)
        assertTrue("count ${count.text} at ${text(count)}, pill at ${centre(count)}", near(text(count), centre(count)))
    }

    // Layers: each layer of the canvas hears of each move and zoom; the numbers show once zoomed in.
    /** A user's two-finger pinch on the screen about (fx, fy), the fingers' span (on a slant) going from [from] to [to] px. */
    private fun pinch(activity: Activity, fx: Float, fy: Float, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun send(dt: Long, action: Int, span: Float, n: Int = 2) {
            val at = Array(n) { i -> MotionEvent.PointerCoords().apply { x = fx + (if (i == 0) span else -span) * 0.22f; y = fy - (if (i == 0) span else -span) * 0.44f; pressure = 1f; size = 1f } }
            MotionEvent.obtain(t, t + dt, action, n, props, at, 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0).also { activity.dispatchTouchEvent(it) }.recycle()
        }
        send(0, MotionEvent.ACTION_DOWN, from, 1)
        send(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from)
        (1..10).forEach { send(10L + 20 * it, MotionEvent.ACTION_MOVE, from + (to - from) * it / 10) }
        send(230, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to)
        send(240, MotionEvent.ACTION_UP, to, 1)
        runLooper(500)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theRegionNumbersShowOnceZoomedInByPinchesOrAHintAndGoWhenZoomedOut() {
        val home = HomeDriver.startToHome()
        HintManager.instance.addHints(2)
        val page = openFirstPicture(home)
        val view = canvas(page)
        fun shown() = view.colorData!!.notFilledRegions!!.map { it.drawNum }
        assertTrue("no number at the whole view: ${shown()}", shown().none { it })
        // Three pinches out about the top left square's middle, then three back to the whole view.
        val c = floatArrayOf(26f, 26f).also { view.mapToEdit(it) }.let { p -> view.locationOnScreen().let { floatArrayOf(it[0] + p[0], it[1] + p[1]) } }
        repeat(3) { pinch(home, c[0], c[1], 176f, 350f) }
        assertTrue("numbers zoomed in: ${shown()}", shown().all { it })
        repeat(3) { pinch(home, c[0], c[1], 350f, 176f) }
        assertTrue("numbers zoomed out: ${shown()}", shown().none { it })
        // The hint zooms to a square of the picked number in the canvas's middle: its number is drawn there.
        pick(page, 1, touch = true)
        HomeDriver.tapAt(page.requireView().findViewById(R.id.hint_btn))
        runLooper(3000)
        assertTrue("numbers after the hint: ${shown()}", shown().all { it })
        val bitmap = windowShot(home, "colouring-numbers")
        val mid = view.locationOnScreen().let { intArrayOf(it[0] + view.width / 2, it[1] + view.height / 2) }
        assertTrue("a dark number at the middle", (-20..20).any { dx -> (-20..20).any { dy -> Color.red(bitmap.getPixel(mid[0] + dx, mid[1] + dy)) < 80 } })
    }

    /** The debug menu's Dialogs list, its fourth entry: the first-colour leave dialog, with its words over the reward picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDebugMenusLeaveDialogOpensWithItsWords() {
        val home = HomeDriver.startToHome()
        PrefsStore.putBoolean("color_debug", true)
        val page = openFirstPicture(home)
        touch(home, page.requireView().findViewById(R.id.back_btn), 1500)
        assertTrue("debug menu", runLooper(3000) { (ShadowDialog.getLatestDialog() as? DebugDialog)?.isShowing == true })
        HomeDriver.tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.dialogList))
        runLooper(500)
        val menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        HomeDriver.tapAt(menu.listView.getChildAt(3 - menu.listView.firstVisiblePosition))
        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<app.dialog.impl.BottomSheetDialogView>().lastOrNull { it.isAdded }
        assertTrue("leave dialog", runLooper(3000) { sheet()?.hasBinding() == true })
        runLooper(1500)
        val b = sheet()!!.mBinding
        assertEquals(listOf("Finish your first picture", "Finish it to get this picture as a reward.", "Got it"),
            listOf(b.footerText.text, b.descText.text, b.actionButton.getTextView()!!.text).map { it.toString() })
        windowShot(home, "colouring-leave-dialog")
    }

    /** A new user of the first-popup group (plan B) who leaves an unfinished picture by the top bar's back is offered the leave dialog, once per entry. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewUserOfTheFirstPopupGroupLeavingAnUnfinishedPictureIsOfferedTheLeaveDialogOncePerEntry() {
        val home = HomeDriver.startToHome()
        abCache("color_playing_first_popup", "d")
        val page = openFirstPicture(home)
        val back = page.requireView().findViewById<View>(R.id.back_btn)
        HomeDriver.tapAt(back)
        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<app.dialog.impl.BottomSheetDialogView>().lastOrNull { it.isAdded }
        assertTrue("leave dialog", runLooper(3000) { sheet()?.hasBinding() == true })
        runLooper(1500)
        val b = sheet()!!.mBinding
        assertEquals(listOf("Finish your first picture", "Got it"), listOf(b.footerText.text, b.actionButton.getTextView()!!.text).map { it.toString() })
        windowShot(home, "colouring-leave-on-back")
        assertTrue("Got it in the window", Rect().also { b.actionButton.getGlobalVisibleRect(it) }.let { it.height() == b.actionButton.height && it.bottom <= home.window.decorView.height })
        HomeDriver.tapAt(b.actionButton)
        assertTrue("answered, still colouring", runLooper(3000) { sheet() == null } && page.isAdded)
        Thread.sleep(300)
        HomeDriver.tapAt(back)
        assertTrue("left with no second dialog", runLooper(5000) { fragments(home).none { it is BeltaVoFragment } } && sheet() == null)
    }

    // The no-ad waiting dialog arranged; group b's round music and reset buttons told apart.

    /** The A/B value of [key] for this run (as ABTestManager2 reads it). */
    private fun abCache(key: String, value: String) {
        val cache = ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(ABTestManager2) as Lazy<HashMap<String, String>>).value[key] = value
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aHintWithNoVideoReadyShowsTheWaitingDialogWithTitleTextCountdownAndCancelApartInItsBox() {
        // A network that the app sees (it asks for the internet capability) whose ads don't fill (the ad stand-in fills a
        // load only on a connected network): no video is ready.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING))
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val home = HomeDriver.startToHome()
        abCache("color_playing_no_ad_hint", "3")
        val page = openFirstPicture(home)
        // A new user holds no hint: a touch on the hint button opens the waiting dialog.
        HomeDriver.tapAt(page.requireView().findViewById(R.id.hint_btn))
        assertTrue("waiting dialog", runLooper(3000) { fragments(home).any { it is app.dialog.CenterDialog && it.hasBinding() } })
        runLooper(500)
        val b = (fragments(home).first { it is app.dialog.CenterDialog } as app.dialog.CenterDialog).mBinding
        fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
        windowShot(home, "no-ad-dialog")
        val window = rect(home.window.decorView)
        val box = rect(b.contentRoot)
        val text = findOf(android.widget.TextView::class.java, b.customContainer)!!
        val column = listOf(b.hintView, text, b.root.findViewById<View>(R.id.tv_time)).map { rect(it) }
        assertTrue("box $box centred in $window", box.width() in 1 until window.width() && Math.abs(box.centerX() - window.centerX()) <= 1 && Math.abs(box.centerY() - window.centerY()) <= window.height() / 8)
        assertTrue("title, text, countdown $column", column.zipWithNext().all { (a, c) -> a.height() > 0 && a.bottom <= c.top } && column.all { box.contains(it) })
        assertEquals(home.getString(R.string.dialog_no_ad_title), b.hintView.text.toString())
        // Each button shown bears its word and lies apart from the rest, under the countdown.
        fun buttons(v: View): List<View> = if (!v.isShown) emptyList() else if (v.isClickable && v !== b.root) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } }.orEmpty()
        val shown = buttons(b.root)
        fun word(v: View) = (v as? android.widget.TextView ?: findOf(android.widget.TextView::class.java, v))?.text?.toString().orEmpty()
        assertTrue("buttons ${shown.map { word(it) to rect(it) }}", shown.isNotEmpty() && shown.all { word(it).isNotBlank() && rect(it).top >= column.last().bottom && box.contains(rect(it)) }
            && shown.indices.all { i -> shown.indices.all { j -> i == j || !Rect.intersects(rect(shown[i]), rect(shown[j])) } })
        HomeDriver.tapAt(b.root.findViewById(R.id.cancel_button))
        assertTrue("closed", runLooper(3000) { fragments(home).none { it is app.dialog.CenterDialog } })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun inTopButtonGroupBTheMusicAndResetButtonsLookApart() {
        val home = HomeDriver.startToHome()
        abCache("color_button", "b")
        val page = openFirstPicture(home)
        val music = page.requireView().findViewById<View>(R.id.btnNewMusic)
        val reset = page.requireView().findViewById<View>(R.id.btnNewReset)
        fun look(v: View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        assertTrue("music on and reset alike", music.isShown && reset.isShown && !look(music).sameAs(look(reset)))
        HomeDriver.tapAt(music)
        assertTrue("music off", runLooper(3000) { !settings.SettingsPrefs.isBgmSoundsOn() })
        assertTrue("music off and reset alike", !look(music).sameAs(look(reset)))
    }

    // A pinch after a drag, a reset or a hint's zoom; the screen hears each move of the canvas.

    /** The picture's middle between the back button and the panel, where a pinch's fingers touch neither. */
    private fun middle(page: BeltaVoFragment): FloatArray {
        val back = page.requireView().findViewById<View>(R.id.back_btn)
        return floatArrayOf(canvas(page).locationOnScreen()[0] + canvas(page).width / 2f,
            (back.locationOnScreen()[1] + back.height + panel(page)!!.locationOnScreen()[1]) / 2f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPinchZoomsInAndOutAfterADragAResetAndAHintsZoomAndTheNumbersFollow() {
        val home = HomeDriver.startToHome()
        HintManager.instance.addHints(1)
        val page = openFirstPicture(home)
        val view = canvas(page)
        val edit = view.findChildByTag(com.cyvinex.paintcolor.entity.ViewTag.EDIT)!!
        fun zoom() = edit.mCurrentScale / edit.mDefaultScale
        fun shown() = view.colorData!!.notFilledRegions!!.map { it.drawNum }
        val mid = middle(page)
        fun pinches(from: Float, to: Float) = repeat(3) { pinch(home, mid[0], mid[1], from, to) }
        swipe(home, view, 60f)
        pinches(176f, 350f)
        assertTrue("zoomed in after a drag: ${zoom()} ${shown()}", zoom() > 4 && shown().all { it })
        pinches(350f, 176f)
        assertTrue("zoomed out after a drag: ${zoom()} ${shown()}", zoom() < 1.01f && shown().none { it })
        HomeDriver.tapAt(page.requireView().findViewById(R.id.reset))
        assertTrue("whole picture", runLooper(3000) { edit.isIdle() })
        pinches(176f, 350f)
        assertTrue("zoomed in after reset: ${zoom()} ${shown()}", zoom() > 4 && shown().all { it })
        pick(page, 1, touch = true)
        HomeDriver.tapAt(page.requireView().findViewById(R.id.hint_btn))
        runLooper(3000)
        val hinted = zoom()
        pinches(350f, 176f)
        val out = zoom()
        assertTrue("zoomed out after a hint: $hinted $out ${shown()}", out < hinted / 2 && shown().none { it })
        pinches(176f, 350f)
        assertTrue("zoomed in after a hint: $out ${zoom()} ${shown()}", zoom() > out * 2 && shown().all { it })
        // The hinted square's number stands in the middle.
        windowShot(home, "colouring-pinch-after-hint")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun afterResetHasGoneTheNextDragOrPinchBringsItBackAndATouchOnItShowsTheWholePicture() {
        val home = HomeDriver.startToHome()
        val page = openFirstPicture(home)
        val view = canvas(page)
        val edit = view.findChildByTag(com.cyvinex.paintcolor.entity.ViewTag.EDIT)!!
        val reset = page.requireView().findViewById<View>(R.id.reset)
        HomeDriver.tapAt(reset)
        assertTrue("reset hidden", runLooper(5000) { reset.alpha == 0f && !reset.isEnabled })
        val mid = middle(page)
        listOf("drag" to { swipe(home, view, 60f) }, "pinch" to { pinch(home, mid[0], mid[1], 176f, 350f) }).forEach { (move, act) ->
            act()
            assertTrue("reset back after a $move", runLooper(2000) { reset.alpha == 1f && reset.isEnabled })
            HomeDriver.tapAt(reset)
            assertTrue("whole picture after a $move", runLooper(3000) { edit.isIdle() })
            assertTrue("reset hidden after a $move", runLooper(5000) { reset.alpha == 0f && !reset.isEnabled })
        }
    }

    // The loading page as its code lays it out, and the starter guide's Skip.

    private fun box(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    /** A picture opened from a new start on a phone of [size] (as the search list opens it, with its thumbnail, or by a touch on the Library's first cell), its loading page once it shows. */
    private fun loadingPage(size: String, guide: Boolean, fromLibrary: Boolean = false): Pair<HomeActivity, app.binding.ProfileCardBinding> {
        RuntimeEnvironment.setQualifiers(size)
        val home = HomeDriver.startToHome()
        abValue("newuser", "a")
        // A returning user has answered the starter guide before.
        PrefsStore.setBoolean("new_user_loading_guide_state", !guide)
        val feed = home.findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        val picture = runBlocking(Dispatchers.IO) { NetService.service.fetchLibraryListData("animal", "0") }.data!!.content[0]
        if (fromLibrary) assertTrue("library cells", runLooper(20_000) { feed.childCount > 0 }.also { HomeDriver.tapAt(findOf(TouchScaleFrameLayout::class.java, feed.getChildAt(0))!!) })
        else ColorPageHelper.instance.openImage(home, picture.imgEntity, "search_scr", "animal", thumb = picture.imgEntity?.resource?.thumbnail, showPos = 0, logic = picture.logic)
        val field = BeltaVoFragment::class.java.getDeclaredField("loadingBinding").apply { isAccessible = true }
        var b: app.binding.ProfileCardBinding? = null
        assertTrue("loading page", runLooper(20_000) { b = fragments(home).firstOrNull { it is BeltaVoFragment && it.view != null }?.let { field.get(it) as app.binding.ProfileCardBinding }; b?.root?.let { it.isShown && it.width > 0 } == true })
        if (guide) assertTrue("thumbnail", runLooper(10_000) { b!!.imageBadge.drawable != null }.also { runLooper(500) })
        return home to b!!
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLoadingPageShowsTheCardWithItsTextsBarIconAndGuideApartInsideTheWindowOnSmallPhones() {
        listOf("w320dp-h470dp", "w360dp-h640dp").forEachIndexed { i, size -> listOf(true, false).forEachIndexed { j, guide ->
            if (i + j > 0) HomeDriver.closeHome()
            val (home, b) = loadingPage(size, guide)
            val window = Rect(0, 0, home.window.decorView.width, home.window.decorView.height)
            val parts = if (guide) listOf(b.ratioFrame, b.navIcon, b.tvLevel, b.flContainer, b.layoutProgress) else listOf(b.flFrame, b.navIcon, b.tvLevel, b.tvName, b.progressBar)
            val boxes = parts.map { box(it) }
            val image = box(if (guide) b.imageBadge else b.avatarImage)
            assertTrue("$size, guide $guide: $boxes, picture $image in $window", image == boxes[0] && boxes.all { !it.isEmpty && window.contains(it) } &&
                boxes.indices.all { m -> (0 until m).none { Rect.intersects(boxes[m], boxes[it]) } })
        } }
    }

    @Test
    fun theStarterGuidesSkipShowsItsWordAndATouchOnItEndsTheGuideAndThePictureColours() {
        val (home, b) = loadingPage("w320dp-h470dp", guide = true, fromLibrary = true)
        val page = fragments(home).first { it is BeltaVoFragment } as BeltaVoFragment
        assertTrue("picture loaded", runLooper(30_000) { find<PaintColorView>(page.requireView())?.colorData != null })
        runLooper(3000)
        val skip = b.flContainer
        assertTrue("Skip ${box(skip)}", skip.isShown && skip.alpha == 1f && b.tvBadge.text.isNotBlank() && listOf(b.ratioFrame, b.navIcon).none { Rect.intersects(box(skip), box(it)) })
        HomeDriver.tapAt(skip)
        assertTrue("the picture shows", runLooper(5000) { !b.root.isShown && panel(page) != null })
        assertTrue("step end, skip_btn", PrefsStore.getBoolean("color_guide_step_complete", false) && events("btn_click").any { it.params.getString("btn_name") == "skip_btn" })
        fill(page, 1, 74, 26, touch = true)
    }

    /** The colour panel's animator run when nothing waits (endAnimation drained it) leaves taps on the panel through. */
    @Test
    fun thePanelAnimatorRunWithNothingPendingLetsTapsThrough() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        app.animation.PendingItemAnimator(list).runPendingAnimations()
        val down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        org.junit.Assert.assertFalse("a tap is swallowed", list.onInterceptTouchEvent(down))
    }

    @Test
    fun closingTheStartHintDialogLetsTheOtherHintsShowAgain() {
        val home = HomeDriver.startToHome()
        // As in the start-hint offer above: a week-old user of group "a" with three pictures finished this session.
        PrefsStore.putLong("pbn_first_oncreate", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        UserTimestamp.refreshCachedDays()
        repeat(3) { PicComCountHelper.onPicComplete() }
        val cache = ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(ABTestManager2) as Lazy<HashMap<String, String>>).value["enter_hint2"] = "a"
        AdManager.setHomeReady(true)
        AdManager.requestAllAds()
        assertTrue("reward ad", runLooper(20_000) { AdModule.isAdReady("reward01", "test") })
        openFirstPicture(home)
        val dialog = { fragments(home).firstOrNull { it is StartHintHelper.StartHintDialog && it.isAdded } as StartHintHelper.StartHintDialog? }
        assertTrue("start hint dialog", runLooper(10_000) { dialog()?.hasBinding() == true })
        runLooper(1000)
        HomeDriver.tapAt(dialog()!!.mBinding.btnClose)
        assertTrue("dialog closed", runLooper(3000) { dialog() == null })
        // While the start hint counts as showing, the timed hint offer and the hand guide hold back.
        assertTrue("start hint no longer showing", !StartHintHelper.showing)
    }
}
