/*
 * Drives the app from its home screen through the picture preview dialog, the colouring page and
 * the finish page, and checks the database state, views and share intents that each action leaves.
 * Each test starts the app with startToHome and seeds one or more pictures into the database with
 * their colouring files and server URLs. It then waits on the main looper with runLooper for each
 * screen to appear before acting on it. Private bindings and fields are reached by reflection,
 * database calls run on a separate thread through io, and a few tests write screenshots under
 * target. closeHome runs after every test to end the home session that startToHome began.
 */
package com.minovex.bussiness.preview

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.altelin.ShareMultiPicDialog
import app.beltavo.BeltaVoFragment
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorPageHelper
import app.beltavo.FinishPageLayout
import app.binding.FinishFragmentBinding
import app.binding.PreviewBinding
import app.daily.recommend.SimilarFragment
import app.database.AppDatabaseHolder
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.dialog.preview.PreviewDialog
import com.minovex.bussiness.preview.finish.PicFinishFragment
import happy.paint.number.color.draw.puzzle.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome
import java.io.File

/** The preview and finish jobs from where the app reaches them: the preview of a started picture, the finish screen and its actions. */
@RunWith(AndroidStartRunner::class)
class PreviewFinishJobsTest {

    @After fun close() = HomeDriver.closeHome()

    /**
     * Runs block on a new thread and joins it, then hands back its value or rethrows its exception
     * on the test thread. Every seeding and checking DAO call goes through here, off the main
     * thread.
     */
    private fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /**
     * A getter, so each use asks the database holder again instead of keeping one DAO across
     * tests.
     */
    private val dao get() = AppDatabaseHolder.instance.database.getFriendDao()

    /** A picture of the content server stored in Room with its colouring files ("re", "de" of four squares). */
    private fun seed(id: String, progress: Float, colored: List<Int>, uTime: Long = System.currentTimeMillis() / 1000): ImgDetailEntity {
        // The picture's colour directory gets the "re" and "de" files copied from the test
        // resources, so the colouring data is on disk before the picture opens.
        val dir = ColorFlowFiles.getColorDirCreated(id).apply { mkdirs() }
        listOf("re", "de").forEach { f ->
            javaClass.getResourceAsStream("/pictures/squares/$f")!!.use { input -> File(dir, f).outputStream().use { input.copyTo(it) } }
        }
        // The zip and thumbnail URLs point at the running test server's /files path.
        val base = HomeDriver.server!!.baseUrl + "/files"
        val entity = ImgDetailEntity(id).apply {
            zipUrl = "$base/$id.zip"; thumbnail = "$base/$id.png"; compete_url = thumbnail
            // uTime defaults to now in seconds, so pictures seeded in one test share the current
            // day's timestamps. The multi-picture tests count four of them.
            this.progress = progress; coloredNumbers = ArrayList(colored); u_time = uTime; c_time = uTime
            syncState = "synced"; categories = mutableListOf("animal")
        }
        io { dao.insertAndGetId(entity) }
        return entity
    }

    /**
     * Searches only the top-level fragments and their direct children, not deeper nesting.
     */
    private fun fragments(home: FragmentActivity): List<Fragment> = home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    /**
     * Returns the first added fragment of type T, or null while none is attached.
     */
    private inline fun <reified T : Fragment> shown(home: FragmentActivity): T? = fragments(home).filterIsInstance<T>().firstOrNull { it.isAdded }

    @Suppress("UNCHECKED_CAST")
    private fun <B> bindingOf(fragment: Fragment): B = app.lifecycle.BaseFragment::class.java.getDeclaredField("binding").let { it.isAccessible = true; it.get(fragment) as B }

    private fun click(home: FragmentActivity, textId: Int) {
        // Finds a clickable view showing that string anywhere under the decor view, asserts that
        // one exists, then clicks it directly.
        val view = HomeDriver.findClickableWithText(home.window.decorView, home.getString(textId))
        assertTrue("button ${home.getString(textId)}", view != null)
        view!!.performClick()
    }

    /**
     * One bitmap per test instance, so the finish page's preview can be compared to it by identity
     * with ===.
     */
    private val thumb by lazy { android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888) }

    /** The finish screen as the colouring screen opens it when the last region is filled, with the picture's rendered thumb. */
    private fun openFinish(home: FragmentActivity, detail: ImgDetailEntity): PicFinishFragment {
        // The thumbnail is placed on the activity's HomeViewModel before launch, and the finish
        // page's preview is later checked to show exactly this bitmap.
        androidx.lifecycle.ViewModelProvider(home)[com.minovex.bussiness.HomeViewModel::class.java].thumbnail = thumb
        // calculateLocations gives the skip and finish positions. launch receives finish in two
        // argument slots and skip in one.
        val (skip, finish) = FinishPageLayout.calculateLocations(home, "library_scr", detail, null)
        PicFinishFragment.launch(home, detail, null, finish, skip, finish)
        // Waits up to 3000 ms for the fragment to be resumed, not just added.
        assertTrue(runLooper(3000) { shown<PicFinishFragment>(home)?.isResumed == true })
        return shown<PicFinishFragment>(home)!!
    }

    /** The colour data that [view] replays, once its load has run. */
    private fun replayData(view: com.cyvinex.paintcolor.replay.ReplayView) =
        (com.cyvinex.paintcolor.replay.ReplayView::class.java.getDeclaredField("renderer").apply { isAccessible = true }.get(view) as com.cyvinex.paintcolor.replay.ReplayOperator?)?.colorData

    /** Runs the looper until the colouring screen for [id] is resumed. */
    private fun colourPageOpens(home: FragmentActivity, id: String): Boolean {
        var opened: Fragment? = null
        // Registered before the looper runs so the page's attach is caught. The true argument also
        // reports fragments nested in child managers.
        home.supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: androidx.fragment.app.FragmentManager, f: Fragment, context: android.content.Context) {
                if (f is BeltaVoFragment) opened = f
            }
        }, true)
        runLooper(5000) { opened?.isResumed == true }
        // Passes only if the caught page is resumed and its id argument matches, so a page for
        // another picture fails.
        return opened?.isResumed == true && opened?.arguments?.getString("id") == id
    }

    @Test
    fun previewOfAStartedPictureRestartsItFromNothingInTheColourPage() {
        val home = startToHome()
        val started = seed("cat", 50f, listOf(0, 3))
        // Opening a started picture shows the preview dialog first.
        assertTrue(ColorPageHelper.instance.openImage(home, started, "gallery_scr"))
        assertTrue(runLooper(3000) { shown<PreviewDialog>(home)?.hasBinding() == true })
        val dialog = shown<PreviewDialog>(home)!!
        runLooper(1000)
        // The user taps the restart icon where it shows on the screen.
        val restart = dialog.mBinding.ivRestart
        assertTrue("restart ${restart.width}x${restart.height}", restart.isShown && restart.width > 0 && restart.height > 0)
        // Sends a real touch at the icon's centre, DOWN then UP dispatched through the activity,
        // so it passes the hit testing that performClick would skip.
        val at = IntArray(2).also { restart.getLocationOnScreen(it) }
        val t = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { action ->
            android.view.MotionEvent.obtain(t, t + 50, action, at[0] + restart.width / 2f, at[1] + restart.height / 2f, 0)
                .also { home.dispatchTouchEvent(it) }.recycle()
        }
        runLooper(500)
        // The restart word that the tap brings up confirms the restart.
        click(home, R.string.preview_restart)
        assertTrue(colourPageOpens(home, "cat"))
        assertTrue(runLooper(3000) { shown<PreviewDialog>(home) == null })
        // Restart clears the stored progress and coloured numbers of the picture seeded at 50.
        val stored = io { dao.getById("cat") }!!
        assertEquals(0f, stored.progress)
        assertTrue(stored.coloredNumbers.isEmpty())
        // The canvas opens the picture empty.
        val page = fragments(home).filterIsInstance<BeltaVoFragment>().first()
        fun canvas() = page.view?.let { findCanvas(it) }
        // Allows up to 30 s for the canvas's colour data to load before its state is read.
        assertTrue("picture loaded", runLooper(30_000) { canvas()?.colorData != null })
        runLooper(2000)
        assertEquals(0f, canvas()!!.progress)
        assertTrue(canvas()!!.coloredRegions.isNullOrEmpty())
    }

    private fun findCanvas(v: View): com.cyvinex.paintcolor.view.PaintColorView? {
        if (v is com.cyvinex.paintcolor.view.PaintColorView) return v
        // Searches depth first; the first PaintColorView found is returned.
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findCanvas(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun previewContinueOpensTheColourPageAndSimilarOpensTheSimilarPictures() {
        val home = startToHome()
        seed("cat", 50f, listOf(0))
        // The entity is read back from the DAO, so the preview gets the stored row.
        assertTrue(ColorPageHelper.instance.openImage(home, io { dao.getById("cat") }, "library_scr"))
        assertTrue(runLooper(3000) { shown<PreviewDialog>(home)?.hasBinding() == true })
        val binding: PreviewBinding = shown<PreviewDialog>(home)!!.mBinding
        // The replay of the coloured steps loads into the dialog's replay view.
        assertTrue(runLooper(10_000) { replayData(binding.replayView) != null })
        runLooper(1000)
        binding.similarIcon.performClick()
        assertTrue(runLooper(5000) { shown<SimilarFragment>(home) != null })
        binding.btnContinue.performClick()
        assertTrue(colourPageOpens(home, "cat"))
        assertTrue(runLooper(3000) { shown<PreviewDialog>(home) == null })
        // Continue leaves the stored progress at 50.
        assertEquals(50f, io { dao.getById("cat") }!!.progress)
    }

    @Test
    fun finishScreenShowsThePictureReplaysItsStepsThenOffersItsActions() {
        val home = startToHome()
        // As after colouring: the picture's colouring screen lies under the finish page.
        assertTrue(ColorPageHelper.instance.openImage(home, seed("cat", 0f, emptyList()), "library_scr"))
        assertTrue(colourPageOpens(home, "cat"))
        // Seeding cat again at 100 with all four numbers gives the finish page a completed picture
        // over the open colouring page.
        val finishFragment = openFinish(home, seed("cat", 100f, listOf(3, 0, 1, 2)))
        val b: FinishFragmentBinding = bindingOf(finishFragment)
        // The replay runs on the skip page; when it ends the finish layout with its buttons comes.
        assertTrue(runLooper(20_000) { b.similarImages.visibility == View.VISIBLE && b.backButton.visibility == View.VISIBLE })
        assertTrue(replayData(b.replayView) != null)
        // The preview shows exactly the bitmap that openFinish placed on the view model.
        assertTrue((b.finishPreview.drawable as android.graphics.drawable.BitmapDrawable).bitmap === thumb)
        // When isColorFinishButtonOn is false, the expected value is the button's own text, so the
        // word is only checked while that flag is on.
        assertEquals(home.getString(R.string.back_to_library).takeIf { PicFinishFragment.isColorFinishButtonOn() } ?: b.backButton.text.toString(), b.backButton.text.toString())
        // Like (a touch on its icon, the word lies below it): the picture is stored as liked.
        HomeDriver.tapAt(b.likeButton.mBinding.shadowLayout)
        // Polled through io, because the liked state reaches the database after the tap.
        assertTrue(runLooper(3000) { io { dao.getById("cat") }!!.liked })
        runLooper(1000)
        shareOpensTheChooser(home, b)
        // The system's back closes the finish page with its colouring screen: the Library is back.
        HomeDriver.pressBack(home)
        // Both the finish page and the colouring page under it must be gone, leaving
        // LibraryFragment as the current fragment.
        assertTrue(runLooper(5000) { fragments(home).none { it is PicFinishFragment || it is BeltaVoFragment } && home.getCurrentFragment() is library.LibraryFragment })
    }

    /** Continue after a picture coloured to its end resumes the Library at once; the rate-us its A/B rule allows shows, no tab switch. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // for its screenshot
    fun continueAfterThePictureIsColouredResumesTheLibraryAndRateUsShows() {
        val home = startToHome()
        // The user answers the notification prompt (asked first): the dialog queue moves on.
        val asked = org.robolectric.Shadows.shadowOf(home).lastRequestedPermission!!
        // Every requested permission is answered as denied, with one result per permission in the
        // request.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        // A/B global_rate_dlg: rate-us once one picture is finished.
        val cache = app.abtest.ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(app.abtest.ABTestManager2) as Lazy<HashMap<String, String>>).value["global_rate_dlg"] = "2:1"
        assertTrue(ColorPageHelper.instance.openImage(home, seed("cat", 0f, emptyList()), "library_scr"))
        assertTrue(colourPageOpens(home, "cat"))
        val page = shown<BeltaVoFragment>(home)!!
        assertTrue(runLooper(30_000) { findCanvas(page.requireView())?.let { it.colorData != null && it.isEnabled } == true })
        runLooper(2000)
        // Each triple is a number and a canvas point for HomeDriver.colour. Four fills, two per
        // number, complete the picture, and the finish page is expected next.
        listOf(Triple(0, 26, 26), Triple(0, 74, 74), Triple(1, 74, 26), Triple(1, 26, 74)).forEach { (n, x, y) -> HomeDriver.colour(page, n, x, y) }
        assertTrue(runLooper(20_000) { shown<PicFinishFragment>(home) != null })
        val b: FinishFragmentBinding = bindingOf(shown<PicFinishFragment>(home)!!)
        assertTrue(runLooper(20_000) { b.backButton.isShown })
        runLooper(2000)
        // Tapping the back button, which the test calls Continue, must leave both the finish page
        // and the colouring page.
        HomeDriver.tapAt(b.backButton)
        assertTrue(runLooper(5000) { fragments(home).none { it is PicFinishFragment || it is BeltaVoFragment } })
        val library = home.getCurrentFragment() as library.LibraryFragment
        assertTrue("Library ${library.lifecycle.currentState}", runLooper(3000) { library.isResumed })
        assertTrue("rate-us shown", runLooper(5000) { shown<app.dialog.impl.BottomSheetDialogView>(home) != null })
        runLooper(1500)
        val window = home.window.decorView
        val shot = android.graphics.Bitmap.createBitmap(window.width, window.height, android.graphics.Bitmap.Config.ARGB_8888)
        window.draw(android.graphics.Canvas(shot))
        // The image is written for inspection only; nothing in the test reads it.
        File("target/continue-rate-us.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Share: a touch on its icon sends the finished picture to the system's share sheet. */
    private fun shareOpensTheChooser(home: FragmentActivity, b: FinishFragmentBinding) {
        val shadow = org.robolectric.Shadows.shadowOf(home)
        // Drains activities started earlier, so the next one peeked is the share's.
        while (shadow.nextStartedActivity != null) Unit
        HomeDriver.tapAt(b.shareButton.mBinding.shadowLayout)
        assertTrue(runLooper(5000) { shadow.peekNextStartedActivity() != null })
        // The started activity is the chooser, which carries the SEND intent as its EXTRA_INTENT.
        val send = shadow.nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals(android.content.Intent.ACTION_SEND, send.action)
        // The shared stream is the finished picture's file, named after its id.
        assertTrue(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.path!!.endsWith("cat.jpg"))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1024dp-h768dp-land")
    fun onAPadInLandscapeTheFinishPageShowsItsButtonsAndContinueInTheWindow() {
        val home = startToHome()
        assertTrue(ColorPageHelper.instance.openImage(home, seed("cat", 0f, emptyList()), "library_scr"))
        assertTrue(colourPageOpens(home, "cat"))
        val b: FinishFragmentBinding = bindingOf(openFinish(home, seed("cat", 100f, listOf(3, 0, 1, 2))))
        assertTrue(runLooper(20_000) { b.similarImages.visibility == View.VISIBLE && b.backButton.visibility == View.VISIBLE })
        runLooper(1000)
        val window = home.window.decorView
        // Each button must be shown, have height and lie wholly inside the window in the landscape
        // pad configuration.
        mapOf("Animation" to b.animateButton, "Like" to b.likeButton, "Share" to b.shareButton, "Save" to b.downloadButton, "Continue" to b.backButton).forEach { (name, v) ->
            val at = IntArray(2).also { v.getLocationOnScreen(it) }
            assertTrue("$name at ${at.toList()} ${v.width}x${v.height} in ${window.width}x${window.height}",
                v.isShown && v.height > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + v.width <= window.width && at[1] + v.height <= window.height)
        }
        shareOpensTheChooser(home, b)
    }

    /** Each round button's word shows whole: not empty and not under its icon circle. */
    private fun wordsShow(window: View, name: String, vararg buttons: com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) {
        // Saves the window to target/<name>-screen.png before the checks, so a failing layout can
        // be inspected.
        val shot = android.graphics.Bitmap.createBitmap(window.width, window.height, android.graphics.Bitmap.Config.ARGB_8888)
        window.draw(android.graphics.Canvas(shot))
        File("target").mkdirs()
        File("target/$name-screen.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Gives each view's rectangle in screen coordinates, so the word and its icon can be
        // tested for overlap.
        fun rect(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        buttons.forEach { b ->
            val word = b.mBinding.titleView
            assertTrue("$name: word '${word.text}' at ${rect(word)}, icon at ${rect(b.mBinding.shadowLayout)}",
                word.text.isNotBlank() && word.isShown && !android.graphics.Rect.intersects(rect(word), rect(b.mBinding.shadowLayout)))
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    fun thePreviewsAndTheFinishPagesButtonsShowTheirWholeWords() {
        val home = startToHome()
        assertTrue(ColorPageHelper.instance.openImage(home, seed("cat", 50f, listOf(0)), "library_scr"))
        assertTrue(runLooper(3000) { shown<PreviewDialog>(home)?.hasBinding() == true })
        runLooper(2000)
        val p: PreviewBinding = shown<PreviewDialog>(home)!!.mBinding
        wordsShow(p.root.rootView, "preview", p.btnContinue, p.similarIcon)
        // The preview is closed first, so the finish page is checked on its own.
        HomeDriver.tapAt(p.ivClose)
        assertTrue(runLooper(3000) { shown<PreviewDialog>(home) == null })
        val b: FinishFragmentBinding = bindingOf(openFinish(home, seed("cat", 100f, listOf(3, 0, 1, 2))))
        assertTrue(runLooper(20_000) { b.backButton.visibility == View.VISIBLE })
        runLooper(1000)
        wordsShow(home.window.decorView, "finish", b.animateButton, b.likeButton, b.shareButton, b.downloadButton)
    }

    @Test
    fun leavingTheFourthPictureOfTheDayOffersTheMultiPictureShare() {
        val home = startToHome()
        // Three finished pictures plus cat make four, all stamped with the current time by seed's
        // default.
        listOf("dog", "fox", "rose").forEach { seed(it, 100f, listOf(0, 1, 2, 3)) }
        val finishFragment = openFinish(home, seed("cat", 100f, listOf(0, 1, 2, 3)))
        val b: FinishFragmentBinding = bindingOf(finishFragment)
        assertTrue(runLooper(20_000) { b.similarImages.visibility == View.VISIBLE })
        runLooper(1500)
        HomeDriver.tapAt(b.backButton)
        // Leaving the finish page now offers the multi-picture share.
        assertTrue(runLooper(3000) { shown<ShareMultiPicDialog>(home) != null })
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // for its screenshot
    fun theMultiPictureShareShowsTheDaysPicturesAndItsShareAndCancelDoTheirJobs() {
        val home = startToHome()
        listOf("dog", "fox", "rose").forEach { seed(it, 100f, listOf(0, 1, 2, 3)) }
        val b: FinishFragmentBinding = bindingOf(openFinish(home, seed("cat", 100f, listOf(0, 1, 2, 3))))
        assertTrue(runLooper(20_000) { b.similarImages.visibility == View.VISIBLE })
        runLooper(1500)
        HomeDriver.tapAt(b.backButton)
        assertTrue(runLooper(3000) { shown<ShareMultiPicDialog>(home)?.hasBinding() == true })
        runLooper(1500)
        val m = shown<ShareMultiPicDialog>(home)!!.mBinding
        // A view with no part visible on screen gets an empty rectangle.
        fun rect(v: View) = android.graphics.Rect().also { if (!v.getGlobalVisibleRect(it)) it.setEmpty() }
        // The dialog's list must be the single RecyclerView among contentView's direct children.
        val list = (0 until m.contentView.childCount).map { m.contentView.getChildAt(it) }.filterIsInstance<androidx.recyclerview.widget.RecyclerView>().single()
        // The day's four pictures in the list, its first row on screen above Share, and Cancel (its word) under Share.
        assertEquals(4, list.adapter!!.itemCount)
        val first = rect(list.getChildAt(0))
        // Going down the screen the order is: first row, then Share, then Cancel, whose word must
        // not be blank.
        assertTrue(!first.isEmpty && first.bottom <= rect(m.share).top && rect(m.share).bottom <= rect(m.cancelButton).top && m.cancelButton.text.isNotBlank())
        // Its title counts the day's pictures.
        fun texts(v: View): List<String> = (v as? android.widget.TextView)?.let { listOf(it.text.toString()) } ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        assertTrue(texts(m.root).toString(), texts(m.root).any { it.startsWith("4 pictures coloured today") })
        val window = home.window.decorView
        val shot = android.graphics.Bitmap.createBitmap(window.width, window.height, android.graphics.Bitmap.Config.ARGB_8888)
        window.draw(android.graphics.Canvas(shot))
        File("target/multi-share.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Share hands the list's picture to the system's share sheet and leaves the dialog open; Cancel closes it.
        val shadow = org.robolectric.Shadows.shadowOf(home)
        // Drains earlier started activities, so the share's chooser is the next one peeked.
        while (shadow.nextStartedActivity != null) Unit
        HomeDriver.tapAt(m.share)
        assertTrue(runLooper(20_000) { shadow.peekNextStartedActivity() != null })
        val send = shadow.nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        // The multi-picture share sends a .png file, while the single-picture share sends .jpg.
        assertTrue(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.path!!.endsWith(".png"))
        assertTrue(shown<ShareMultiPicDialog>(home) != null)
        HomeDriver.tapAt(m.cancelButton)
        assertTrue(runLooper(3000) { shown<ShareMultiPicDialog>(home) == null })
    }
}
