/*
 * Starts the app through HomeDriver under AndroidStartRunner and checks, as a user's taps would,
 * the Library feed, category sheet and tabs, Daily in both versions, My gallery, collections,
 * search, stories, the similar-picture screens and the category tip. Tests prepare their
 * conditions by writing A/B values into ABTestManager2's cache, rows into the database, files into
 * colouring folders, or an edited temp copy of the content data named by the content.data.dir
 * property. Each then polls with runLooper until views, fragments or recorded server requests
 * reach the expected state, and close ends the home after every test.
 */
package library

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.content.pm.PackageManager
import android.widget.TextView
import aldatix.card.AldaTixCardItem
import app.aldatix.AldaTixGuideDialog
import aldatix.detail.AldaTixDetailFragment
import app.achievement2.AchievementTypes
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorPageHelper
import app.daily.recommend.SimilarDialog
import app.daily.recommend.SimilarFragment
import app.gallery.ColorImgViewItem
import app.tabs.CategoryTabItem
import app.dialog.DialogManager
import app.storage.PrefsStore
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import com.minovex.bussiness.common.dialog.preview.PreviewDialog
import com.minovex.bussiness.common.timestamp.UserTimestamp
import consent.PrivacyManager
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.abtest.ABTestManager2
import app.beltavo.BeltaVoFragment
import app.category.CategoryDialog
import app.database.AppDatabaseHolder
import app.gallery2.GalleryAdapter
import app.search.SearchFragment
import app.ui2.ItemAdapter2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.search.view.SearchRecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import paint.operator.ShadowRegionIterator
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.collect.entity.SubTopic
import com.minovex.bussiness.collect.entity.Topic
import com.minovex.bussiness.collect.ui.CollectFragment
import com.minovex.bussiness.collect.ui.CollectPreviewActivity
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout
import com.minovex.bussiness.daily.entity.DailyContent
import com.minovex.bussiness.daily.ui.DailyRecyclerView
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.ui.LibraryRecyclerView
import com.minovex.bussiness.my_gallery.list.CommonRecyclerView
import daily.DailyFragment
import daily.DailyV2Fragment
import happy.paint.number.color.draw.puzzle.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.colour
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome

/** The jobs of the Library, Daily and My gallery tabs, driven from the app's start as a user reaches them. */
@RunWith(AndroidStartRunner::class)
class TabsJobsTest {

    @After
    fun close() = HomeDriver.closeHome()

    /** One screenshot of the window that shows [v], to target/[name].png. */
    private fun shot(v: View, name: String): android.graphics.Bitmap {
        // The whole window's root is drawn, not just v, so the bitmap matches window coordinates;
        // the search test indexes it with getLocationInWindow.
        val root = v.rootView
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The PNG is written at quality 100 under target, and the same bitmap is returned so
        // callers can read its pixels.
        File("target/$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    /**
     * Reads, for each entry of the category in the served paints.json, the id of the first element
     * of its detail array, in file order; a feed showing the served pictures must list these ids
     * in this order.
     */
    private fun servedIds(category: String): List<String> =
        JsonParser.parseString(File("stubs/contentserver/data/paints.json").readText()).asJsonObject
            .getAsJsonArray(category).map { it.asJsonObject.getAsJsonArray("detail")[0].asJsonObject.get("id").asString }

    /**
     * Returns the first match in child order, or null when the tree holds none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = findAll(view, type).firstOrNull()

    /**
     * Depth-first, checking the view itself before its children; once a view matches, its own
     * children are not searched.
     */
    private fun <T : View> findAll(view: View, type: Class<T>): List<T> =
        if (type.isInstance(view)) listOf(type.cast(view)!!)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it), type) } else emptyList()

    /**
     * A failure message for waits on the feed: item count, size, visibility, category key and the
     * tab list's item count, so a timeout shows which part never arrived.
     */
    private fun feedState(feed: LibraryRecyclerView) = "feed: items ${feed.adapter?.itemCount} size ${feed.width}x${feed.height} shown ${feed.isShown} " +
        "category ${LibraryRecyclerView.getCategory(feed)?.key} tabs ${(feed.rootView.findViewById<RecyclerView>(R.id.tabRecyclerView))?.adapter?.itemCount}"

    /** Records the colouring screens that the activity attaches from now on (the screen may close itself later: s7-colour's part). */
    private fun colouringOpened(home: HomeActivity): () -> Boolean {
        // The flag is set by the lifecycle callback and read through the returned lambda, so
        // callers must register before the tap that should open the screen.
        var opened = false
        // The true argument registers the callbacks recursively, so a BeltaVoFragment attached in
        // a child fragment manager counts too.
        home.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                // Attachment is what counts, not staying visible, so a screen that closes itself
                // soon afterwards still reads as opened.
                if (f is BeltaVoFragment) opened = true
            }
        }, true)
        return { opened }
    }

    /**
     * One line per view, indented two spaces per depth: class name, resource entry name when the
     * id is positive and resolvable, size and visibility code; used in failure messages.
     */
    private fun tree(v: View, depth: Int = 0): String = "  ".repeat(depth) + v.javaClass.simpleName +
        (if (v.id > 0) "#" + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else "") + " ${v.width}x${v.height} v${v.visibility}\n" +
        (if (v is ViewGroup) (0 until v.childCount).joinToString("") { tree(v.getChildAt(it), depth + 1) } else "")

    /**
     * Adapter order, one id per item; any item whose data is not an ImgEntityList makes the cast
     * throw.
     */
    private fun shownIds(feed: LibraryRecyclerView) = LibraryRecyclerView.getAdapter(feed).items.map { (it.data as ImgEntityList).imgEntity?.id }

    @Test
    fun libraryFeedShowsTheServedPicturesAndATapOpensOne() {
        val home = startToHome()
        val library = home.getCurrentFragment() as LibraryFragment
        val feed = library.requireView().findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        // The feed must lay out at least one cell before its ids are compared, so the check does
        // not pass on an adapter that is not yet shown.
        assertTrue(feedState(feed), runLooper(20_000) { feed.childCount > 0 })
        assertTrue("feed height ${feed.height}", feed.height > 0)
        // The animals exactly as served, in the same order.
        assertEquals(servedIds("animal"), shownIds(feed))
        // Registered before the click so the attach the click causes is recorded.
        val opened = colouringOpened(home)
        // The first cell's TouchScaleFrameLayout takes the click, since that view responds in a
        // feed cell.
        find(feed.getChildAt(0), TouchScaleFrameLayout::class.java)!!.performClick()
        assertTrue("colouring screen pushed", runLooper(5000) { opened() })
    }

    /** The A/B value the test service would deliver for [key] (ABTestManager2's cache answers first). */
    private fun setAbValue(key: String, value: String) {
        // Kotlin keeps the Lazy behind a by lazy property in a field named with the $delegate
        // suffix; reading value creates the map if needed, and the put makes later lookups of key
        // return value. Every caller sets values before startToHome, so they are in place when the
        // app first asks.
        val field = ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(ABTestManager2) as Lazy<HashMap<String, String>>).value[key] = value
    }

    /** Opens the Daily tab from the nav bar and taps its first day ([before] runs first): the day's picture opens for colouring. */
    private fun tapFirstDay(home: HomeActivity, before: (Fragment) -> Unit = {}): Fragment {
        // The nav bar entry is tapped as a touch at its middle, so whatever view lies on top there
        // receives it.
        tapAt(home, home.findViewById(R.id.tv_daily))
        assertTrue("daily tab shown", runLooper(3000) { home.getCurrentFragment()?.view != null })
        val daily = home.getCurrentFragment()!!
        val list = daily.requireView().findViewById<DailyRecyclerView>(R.id.recycler_view)
        // Re-evaluated at each use: the index of the first real day (isHolder false), or -1 while
        // only placeholder cells are listed.
        val day = { list.getMyAdapter().items.indexOfFirst { (it.data as? DailyContent)?.isHolder == false } }
        // On timeout the message lists each cell as id/isHolder, along with the view tree.
        assertTrue("daily cells: ${list.getMyAdapter().items.map { (it.data as? DailyContent)?.let { d -> d.id + "/" + d.isHolder } }} size ${list.width}x${list.height}\n${tree(daily.requireView())}",
            runLooper(20_000) { day() >= 0 && list.findViewHolderForAdapterPosition(day()) != null })
        assertTrue("daily list height ${list.height}", list.height > 0)
        // before runs only once a real day is laid out, so its checks see a filled list.
        before(daily)
        // The day is looked up again after before, because work done there can rebind the list and
        // move or drop the holder.
        assertTrue("day listed", runLooper(5000) { day() >= 0 && list.findViewHolderForAdapterPosition(day()) != null })
        // Registered before the tap so the colouring screen's attach is seen.
        val opened = colouringOpened(home)
        // The first day stands as the banner on top, opened by a tap on its button; the other days by a tap on the cell.
        val cell = list.findViewHolderForAdapterPosition(day())!!.itemView
        find(cell, CommonButton::class.java)?.let {
            // The button's word stands in the middle of its pill.
            val middle = { v: View -> IntArray(2).also { at -> v.getLocationOnScreen(at) }[0] + v.width / 2.0 }
            // The word's middle may differ from the pill's by at most 1 pixel.
            assertEquals("${it.getButtonText()} in its pill", middle(it), middle(it.getTextView()!!), 1.0)
            tapAt(home, it)
        } ?: cell.performClick()
        assertTrue("colouring screen pushed", runLooper(5000) { opened() })
        // Returned so callers can check which Daily version was built.
        return daily
    }

    @Test
    fun dailyTabV1ShowsTheServedDaysAndATapOpensTheDaysPicture() {
        val daily = tapFirstDay(startToHome())
        // With no daily_list_calendar value set, the tab must be the first version.
        assertTrue("v1 without the calendar value: $daily", daily is DailyFragment)
    }

    @Test
    fun theDailyTabWithNoServedDaysShowsItsBannerButtonWithItsWord() {
        // The data directory is copied so this test's deletion leaves the shared data untouched
        // for later tests.
        val dir = kotlin.io.path.createTempDirectory("content").toFile().also { File("stubs/contentserver/data").copyRecursively(it) }
        // Without daily.json no day is served, so only placeholder cells remain.
        File(dir, "daily.json").delete()
        // startToHome reads the property during the start; finally clears it even if the start
        // throws, so later tests get the default data.
        System.setProperty("content.data.dir", dir.path)
        val home = try { startToHome() } finally { System.clearProperty("content.data.dir") }
        tapAt(home, home.findViewById(R.id.tv_daily))
        // The days' skeletons stand in; the first, the banner, keeps its button, which opens a picture.
        var button: CommonButton? = null
        // The match is saved in the captured var on each poll, so the text check after the wait
        // can read it.
        assertTrue("banner button", runLooper(20_000) { button = home.getCurrentFragment()?.view?.let { find(it, CommonButton::class.java) }; button?.isShown == true })
        // The banner's word must be the app's R.string.open.
        assertEquals(home.getString(R.string.open), button!!.getButtonText())
    }

    @Test
    fun aServedDayWithoutAPictureLeavesTheOtherDaysListed() {
        val dir = kotlin.io.path.createTempDirectory("content").toFile().also { File("stubs/contentserver/data").copyRecursively(it) }
        // The copy's daily.json is parsed, changed and written back before the start reads it.
        val daily = JsonParser.parseString(File(dir, "daily.json").readText()).asJsonObject
        val served = daily.getAsJsonArray("content")
        // The newest day comes without a picture, ahead of the served one.
        val empty = served[0].deepCopy().asJsonObject.apply { addProperty("id", "d0"); addProperty("daily", "2026-12-17"); add("detail", JsonArray()) }
        // The pictureless day comes first, and the served days follow in their original order.
        daily.add("content", JsonArray().apply { add(empty); addAll(served) })
        File(dir, "daily.json").writeText(daily.toString())
        System.setProperty("content.data.dir", dir.path)
        val home = try { startToHome() } finally { System.clearProperty("content.data.dir") }
        // tapFirstDay still has to find a day whose tap opens the colouring screen.
        tapFirstDay(home)
    }

    @Test
    fun dailyTabV2WithItsCalendarATapOnADayOpensItsPicture() {
        // With daily_list_calendar on, the tab must be DailyV2Fragment, and its calendar must have
        // a positive height before a day is tapped.
        setAbValue("daily_list_calendar", "on")
        val daily = tapFirstDay(startToHome()) { assertTrue(it.requireView().findViewById<View>(R.id.daily_calendar).height > 0) }
        assertTrue("v2: $daily", daily is DailyV2Fragment)
    }

    @Test
    fun myGalleryTabListsTheStartedPicturesFromTheDatabase() {
        val home = startToHome()
        // The rows are written on the IO dispatcher, and runBlocking returns only after insertAll
        // finishes, so the tap below sees them in the database.
        runBlocking(Dispatchers.IO) {
            AppDatabaseHolder.instance.database.getFriendDao().insertAll(listOf(
                ImgDetailEntity("cat").apply { progress = 40f; u_time = 2 },
                ImgDetailEntity("dog").apply { progress = 100f; u_time = 1 },
            ))
        }
        tapAt(home, home.findViewById(R.id.tv_mine))
        assertTrue("gallery tab shown", runLooper(3000) { home.getCurrentFragment()?.view != null })
        val gallery = home.getCurrentFragment()!!
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, and page 0 holds
        // the in-progress list.
        val pages = gallery.requireView().findViewById<ViewPager2>(R.id.view_pager).getChildAt(0) as RecyclerView
        // Null until page 0 is bound and contains a CommonRecyclerView; after that, the ids of its
        // gallery items.
        val inProgress = { pages.findViewHolderForAdapterPosition(0)?.itemView?.let { find(it, CommonRecyclerView::class.java) }
            ?.let { list -> (list.adapter as GalleryAdapter).items.map { it.imgEntity.id } } }
        // Only cat at 40 % may be listed; dog at 100 % must stay out of the in-progress list.
        assertTrue("in-progress list: ${inProgress()}", runLooper(10_000) { inProgress() == listOf("cat") })
        // Its cell is laid out where a user sees it, and a tap there opens the begun picture's preview.
        val list = find(pages.findViewHolderForAdapterPosition(0)!!.itemView, CommonRecyclerView::class.java)!!
        // The cell has to be shown with real height before the positional tap, or the touch would
        // land on nothing.
        assertTrue(tree(gallery.requireView()), runLooper(3000) { list.findViewHolderForAdapterPosition(0)?.itemView?.let { it.isShown && it.height > 0 } == true })
        tapAt(home, list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The preview can sit inside another fragment, so fragments looks one level down as well.
        assertTrue("preview shown", runLooper(3000) { fragments(home).any { it is PreviewDialog && it.isAdded } })
    }

    /** A user's tap at the middle of [view] on screen. */
    private fun tapAt(home: HomeActivity, view: View) {
        // Screen location plus half the size gives the middle in screen coordinates, and
        // dispatching to the activity routes the touch as a finger's would.
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        // Both events share this downTime, so they form one gesture.
        val now = SystemClock.uptimeMillis()
        // DOWN then UP, with event time 50 ms after the down time, makes a short tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }

    @Test
    fun categoryButtonOpensTheSheetAndAPickShowsThatCategorysPictures() {
        // The test expects the category button to be visible with category_dlg set to a.
        setAbValue("category_dlg", "a")
        val home = startToHome()
        val library = home.getCurrentFragment() as LibraryFragment
        val feed = library.requireView().findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        // A first start shows the bundled categories, then rebinds the served ones at tab 0 (their list and tab 0's pictures asked again): the pick comes after.
        val asked = { path: String -> HomeDriver.server!!.requests.count { it.key.startsWith(path) } }
        // A count of 2 or more for each path means the first request and the one after the rebind
        // have both happened, so the later pick is not overwritten.
        assertTrue(feedState(feed), runLooper(20_000) { asked("/colorflow/v2/category") >= 2 && asked("/colorflow/v1/paintcategory/animal/") >= 2 && feed.childCount > 0 })
        val button = library.requireView().findViewById<View>(R.id.categoryBtn)
        // The button must be visible before it is clicked, so a hidden entry fails here rather
        // than passing through performClick.
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // Null until the sheet is added, and again once it is dismissed.
        val sheet = { home.supportFragmentManager.fragments.firstOrNull { it is CategoryDialog } }
        assertTrue("category sheet shown", runLooper(3000) { sheet()?.view != null })
        val list = sheet()!!.requireView().findViewById<RecyclerView>(R.id.list)
        // The index of the flower category in the sheet, or -1 until it is listed; every item must
        // hold Category data or the cast throws.
        val flower = { (list.adapter as ItemAdapter2<*>).items.indexOfFirst { (it.data as Category).key == "flower" } }
        assertTrue("category cells", runLooper(3000) { flower() >= 0 && list.findViewHolderForAdapterPosition(flower()) != null })
        // The click goes to the row's itemView, the view that takes a pick in the sheet.
        list.findViewHolderForAdapterPosition(flower())!!.itemView.performClick()
        // The pick must both close the sheet and replace the feed with exactly the served flower
        // ids.
        assertTrue("flower pictures shown: ${shownIds(feed)}", runLooper(10_000) { sheet() == null && shownIds(feed) == servedIds("flower") })
    }

    /** Opens the collections from the Library tab's scene button, as a user does, and waits for the served topics. */
    private fun openCollections(home: HomeActivity): RecyclerView {
        val library = home.getCurrentFragment() as LibraryFragment
        // The scene button gets a direct click here, unlike the positional taps used elsewhere.
        library.requireView().findViewById<View>(R.id.sceneEntrance).performClick()
        // Null until a CollectFragment is added to the activity's fragment manager.
        val collect = { home.supportFragmentManager.fragments.firstOrNull { it is CollectFragment } }
        assertTrue("collections pushed", runLooper(3000) { collect()?.view != null })
        val list = collect()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val titles = { (list.adapter as ItemAdapter2<*>).items.mapNotNull { (it.data as? Topic)?.title } }
        // Exactly one topic, Garden, must arrive, and a cell must be laid out for the caller's
        // tap.
        assertTrue("topics: ${titles()}", runLooper(10_000) { titles() == listOf("Garden") && list.childCount > 0 })
        return list
    }

    @Test
    fun collectionsThatFailToLoadShowTheFailedStateWithItsRetry() {
        val dir = kotlin.io.path.createTempDirectory("content").toFile().also { File("stubs/contentserver/data").copyRecursively(it) }
        // With topics.json gone from the copy, the collections cannot load their topics.
        File(dir, "topics.json").delete()
        System.setProperty("content.data.dir", dir.path)
        val home = try { startToHome() } finally { System.clearProperty("content.data.dir") }
        (home.getCurrentFragment() as LibraryFragment).requireView().findViewById<View>(R.id.sceneEntrance).performClick()
        // Null until the fragment exists and its layout has error_action.
        val retry = { home.supportFragmentManager.fragments.firstOrNull { it is CollectFragment }?.view?.findViewById<View>(R.id.error_action) }
        // The retry control has to be shown, so the fragment must have reached its failed state.
        assertTrue("failed state with its retry", runLooper(20_000) { retry()?.isShown == true })
    }

    @Test
    fun sceneButtonOpensTheCollectionsWithTheServedTopics() {
        val list = openCollections(startToHome())
        // A positive height shows the list takes space on screen, not only that it holds topics.
        assertTrue(list.height > 0)
    }

    @Test
    fun aTapOnACollectionPictureOpensItsPreview() {
        val home = startToHome()
        val list = openCollections(home)
        // A topic shows its pictures in a row of its own (or, kept on the device, as one card): a tap on a picture.
        val topic = list.getChildAt(0)
        // The topic's own row, if it has one, is the first RecyclerView inside the topic cell.
        val row = findAll(topic, RecyclerView::class.java).firstOrNull()
        // A row must lay out a cell first; a topic without a row is clicked as a whole.
        if (row != null) assertTrue("sub topic cells", runLooper(5000) { row.childCount > 0 })
        (row?.getChildAt(0) ?: topic).performClick()
        // nextStartedActivity takes the intent the click started; it must name
        // CollectPreviewActivity.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(CollectPreviewActivity::class.java.name, started?.component?.className)
        // The activity is built from that very intent, so its extras are the ones the click
        // provided.
        val preview = Robolectric.buildActivity(CollectPreviewActivity::class.java, started).setup().get()
        // The data extra must be the SubTopic with id s1.
        assertEquals("s1", (started.getParcelableExtra<SubTopic>("data"))!!.id)
        assertTrue(!preview.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLibrarySearchIconOpensSearchWhenTheAbValueIsB() {
        // With search_pic set to b, the Library is expected to show searchIcon.
        setAbValue("search_pic", "b")
        val home = startToHome()
        val icon = home.getCurrentFragment()!!.requireView().findViewById<View>(R.id.searchIcon)
        // Taps count once the enter animation has faded the icon in.
        assertTrue("search icon shown", runLooper(5000) { icon.alpha == 1f })
        // Clicked only after the fade-in wait above, since taps count only once the icon is fully
        // shown.
        icon.performClick()
        val search = { home.supportFragmentManager.fragments.firstOrNull { it is SearchFragment && it.view != null }?.view }
        assertTrue("search screen pushed", runLooper(3000) { search() != null })
        // The user types a word and presses the keyboard's search key: the pictures whose title or tags hold it.
        val input = find(search()!!, EditText::class.java)!!
        // setText followed by IME_ACTION_SEARCH runs the search the way the keyboard's search key
        // would, with no keyboard present.
        input.setText("animal")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = find(search()!!, SearchRecyclerView::class.java)!!
        // animal must give exactly cat, dog and fox, in that order, in a visible result list.
        assertTrue("results: ${pictureIds(results)}", runLooper(10_000) { results.visibility == View.VISIBLE && pictureIds(results) == listOf("cat", "dog", "fox") })
        // A word that no picture holds: the empty state's words stand clear of its picture, the typed word clear of the search icon.
        input.setText("zebra")
        // A second search in the same field replaces the results.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Finds the clickable view holding the empty-state tip text inside the search screen.
        val empty = { HomeDriver.findClickableWithText(search()!!, home.getString(R.string.search_tips_empty)) }
        assertTrue("no match shown", runLooper(10_000) { empty()?.isShown == true })
        // An extra looper run lets layout settle before the screenshot.
        runLooper(500)
        // The returned window bitmap is used for the pixel checks below.
        val window = shot(search()!!, "search-no-match")
        // The tip text must start at or below the bottom of the empty-state picture.
        assertTrue(search()!!.findViewById<View>(R.id.empty_tips).top >= search()!!.findViewById<View>(R.id.empty_ic).bottom)
        // The field's row holds the search icon as child 0, children 1 and 2 after it, and the
        // clear icon as child 3.
        val field = input.parent as ViewGroup
        // Children 1 and 2 must start at or right of the icon's right edge, so neither overlaps
        // it.
        assertTrue((1..2).all { field.getChildAt(it).left >= field.getChildAt(0).right })
        // The search icon and the clear icon show their art: neither the field's colour nor the clear icon's disc at their middle.
        listOf(field.getChildAt(0), field.getChildAt(3)).forEach { icon ->
            val at = IntArray(2).also { icon.getLocationInWindow(it) }
            // getLocationInWindow matches the bitmap drawn from the window root, so the same
            // coordinates index it; the middle pixel must be neither text_05 nor bg_01.
            assertTrue(window.getPixel(at[0] + icon.width / 2, at[1] + icon.height / 2) !in listOf(home.getColor(R.color.text_05), home.getColor(R.color.bg_01)))
        }
    }

    /** Starts the app with the content stand-in serving a copy of its data that [edit] changes (categories.json, paints.json). */
    private fun startServing(edit: (categories: JsonObject, paints: JsonObject) -> Unit): HomeActivity {
        // A temp copy keeps the shared data unchanged; edit changes the parsed JSON in place, and
        // it is written back before the start.
        val dir = kotlin.io.path.createTempDirectory("content").toFile().also { File("stubs/contentserver/data").copyRecursively(it) }
        val categories = JsonParser.parseString(File(dir, "categories.json").readText()).asJsonObject
        val paints = JsonParser.parseString(File(dir, "paints.json").readText()).asJsonObject
        // edit may change either object; both files are written back whatever it changed.
        edit(categories, paints)
        File(dir, "categories.json").writeText(categories.toString())
        File(dir, "paints.json").writeText(paints.toString())
        System.setProperty("content.data.dir", dir.path)
        // The property is cleared once startToHome returns or throws.
        try {
            return startToHome()
        } finally {
            System.clearProperty("content.data.dir")
        }
    }

    /**
     * The keys of the category tabs in tab order; every adapter item must be a CategoryTabItem or
     * the cast throws.
     */
    private fun tabKeys(library: LibraryFragment) =
        (library.requireView().findViewById<RecyclerView>(R.id.tabRecyclerView).adapter as ItemAdapter2<*>).items.map { (it as CategoryTabItem).key }

    @Test
    fun aFirstStartShowsTheServedCategoriesNotTheBundledOnes() {
        // Served: flowers first, then a garden of their own (the bundled list holds animals, then flowers).
        val home = startServing { categories, paints ->
            categories.getAsJsonArray("list").apply { remove(0); add(JsonParser.parseString("""{"id":"3","key":"garden","name":"Garden"}""")) }
            // After remove(0) the list starts with flower, and garden is appended; its pictures
            // are the flower pictures.
            paints.add("garden", paints.get("flower"))
        }
        val library = home.getCurrentFragment() as LibraryFragment
        val feed = library.requireView().findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        // Tabs must be exactly flower then garden, and the feed must show the flower ids, so
        // nothing bundled remains.
        assertTrue("tabs ${tabKeys(library)}, ${feedState(feed)}", runLooper(20_000) { tabKeys(library) == listOf("flower", "garden") && shownIds(feed) == servedIds("flower") })
    }

    @Test
    @Config(shadows = [ShadowRegionIterator::class])
    fun aPictureOfTheAllTabQuitWithProgressIsFollowedByTwoRecommendations() {
        // lib_list_rec is set to 0 before the start.
        setAbValue("lib_list_rec", "0")
        // Served: an "all" tab first, holding the cat alone; the animals hold the cat, the dog and the fox.
        val home = startServing { categories, paints ->
            val list = categories.getAsJsonArray("list")
            // all is put first in a new list, so it becomes tab 0 and is shown at start.
            categories.add("list", JsonArray().apply { add(JsonParser.parseString("""{"id":"0","key":"all","name":"All"}""")); addAll(list) })
            // Its one picture is the first animal entry, the cat.
            paints.add("all", JsonArray().apply { add(paints.getAsJsonArray("animal")[0]) })
        }
        val library = home.getCurrentFragment() as LibraryFragment
        val feed = library.requireView().findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        // The feed must hold only cat and have laid out its cell before the tap.
        assertTrue(feedState(feed), runLooper(20_000) { shownIds(feed) == listOf("cat") && feed.childCount > 0 })
        // HomeDriver.tapAt delivers the tap here, not this class's tapAt.
        HomeDriver.tapAt(find(feed.getChildAt(0), TouchScaleFrameLayout::class.java)!!)
        // Null until a BeltaVoFragment with a view is found among the activity's fragments or
        // their children.
        val page = { fragments(home).firstOrNull { it is BeltaVoFragment && it.view != null } as BeltaVoFragment? }
        // Loaded means a PaintColorView holding colour data is enabled and a PanelView is shown.
        assertTrue("picture loaded", runLooper(30_000) { page()?.view?.let { v -> findAll(v, PaintColorView::class.java).any { it.colorData != null && it.isEnabled } && findAll(v, PanelView::class.java).any { it.isShown } } == true })
        runLooper(2000)
        // HomeDriver.colour is called twice with the same first number and the other two swapped;
        // progress 50 is expected later.
        colour(page()!!, 1, 74, 26)
        colour(page()!!, 1, 26, 74)
        // The user leaves the picture half done by the top bar's back button: back on the Library, two pictures of its categories follow it.
        HomeDriver.tapAt(page()!!.requireView().findViewById(R.id.back_btn))
        // The feed grows from 1 item to 3: the cat plus two recommendations.
        assertTrue(feedState(feed) + " ${shownIds(feed)}", runLooper(10_000) { shownIds(feed).size == 3 })
        assertEquals("cat", shownIds(feed)[0])
        // The recommendations are compared as a set, so dog and fox may come in either order.
        assertEquals(setOf("dog", "fox"), shownIds(feed).drop(1).toSet())
        // Its cell shows the progress kept, and a touch on it opens the begun picture's preview.
        assertTrue(runLooper(5000) { (LibraryRecyclerView.getAdapter(feed).items[0].data as ImgEntityList).imgEntity!!.resource!!.progress == 50f })
        // A positional touch this time, unlike the earlier HomeDriver tap.
        tapAt(home, find(feed.getChildAt(0), TouchScaleFrameLayout::class.java)!!)
        assertTrue("preview shown", runLooper(3000) { fragments(home).any { it is PreviewDialog && it.isAdded } })
    }

    @Test
    fun aBegunPicturesCellKeepsItsThumbnailWhenTheListRedrawsIt() {
        // Begun in an earlier session: the cat at 50 % with its thumbnail, its cell not yet told of any change.
        HomeDriver.server = contentserver.ContentServer.start(0)
        // The colour folder is created before the thumbnail is written.
        ColorFlowFiles.getColorDirCreated("cat").mkdirs()
        // A 64×64 ARGB_8888 bitmap starts fully transparent; saved as PNG, it is the thumbnail the
        // cell must show.
        ColorFlowFiles.getThumbCacheFile("cat").outputStream().use { android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // u_time and c_time are equal seconds since the epoch (currentTimeMillis / 1000); the
        // category is animal.
        val cat = ImgDetailEntity("cat").apply { progress = 50f; u_time = System.currentTimeMillis() / 1000; c_time = u_time; syncState = "synced"; categories = mutableListOf("animal") }
        // The row is written on the IO dispatcher before the start, so the app reads it at launch.
        runBlocking(Dispatchers.IO) { AppDatabaseHolder.instance.database.getFriendDao().insertAndGetId(cat) }
        val feed = (startToHome().getCurrentFragment() as LibraryFragment).requireView().findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        assertTrue(feedState(feed), runLooper(20_000) { shownIds(feed).firstOrNull() == "cat" && feed.childCount > 0 })
        // The list draws the cell again (as on a return to the tab): the old holder is recycled after the change animation.
        feed.refreshPicture("cat")
        // Waiting until isAnimating is false lets the change animation end and the old holder be
        // recycled before the new one is read.
        assertTrue(runLooper(3000) { !feed.isAnimating })
        // The holder at position 0 is looked up after the redraw, so it is the new one.
        val image = find(feed.findViewHolderForAdapterPosition(0)!!.itemView, com.minovex.bussiness.common.uikit.SquareImageView::class.java)!!
        assertTrue("cell thumbnail", image.drawable != null)
    }

    /** The user answers the notification prompt that a start asks (the home's dialog queue waits for the answer). */
    private fun answerTheNotificationPrompt(home: HomeActivity) {
        // Returns when the start asked for no permission.
        val asked = shadowOf(home).lastRequestedPermission ?: return
        // Answers with PERMISSION_DENIED, one per requested permission, so the dialog queue
        // waiting for the answer can continue.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        runLooper(1000)
    }

    /**
     * Reads DialogManager's private eventQueue and isShowing by reflection; used only in failure
     * messages.
     */
    private fun dialogQueue(home: HomeActivity) = "queue ${DialogManager::class.java.getDeclaredField("eventQueue").apply { isAccessible = true }.get(DialogManager)} " +
        "showing ${DialogManager::class.java.getDeclaredField("isShowing").apply { isAccessible = true }.get(DialogManager)} first tab ${home.isFirstTab()} top ${app.lifecycle.RootApplication.getTopActivity()}"

    /** The root views of the app's windows (the guide tip stands in a window of its own). */
    private fun windowViews(): List<View> {
        // WindowManagerGlobal is a hidden platform class whose mViews holds the root view of each
        // added window, which reaches popup windows outside the activity's hierarchy.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCategoryGuideTipShowsOnceFourPicturesAreFinishedAndATouchHidesIt() {
        setAbValue("category_dlg", "a")
        // A PIC_FINISHED entry built with 4 is put into behaviorKeys, the four finished pictures
        // the test name counts.
        AchievementTypes.AchievementBehaviorManager.behaviorKeys["PIC_FINISHED"] = UserAchBehaviorEntity("PIC_FINISHED", 4, null, null, null, 0, null)
        // Privacy is agreed before the start.
        PrivacyManager.agreePrivacy(RuntimeEnvironment.getApplication())
        val home = startToHome()
        answerTheNotificationPrompt(home)
        val text = home.getString(R.string.category_guide_toast)
        // Searches every window for a clickable view with the tip's text, and counts it only while
        // shown.
        val tip = { windowViews().firstNotNullOfOrNull { HomeDriver.findClickableWithText(it, text) }?.takeIf { it.isShown } }
        // On timeout the message shows the guide flag, the window count and the dialog queue.
        assertTrue("guide tip shown (flag ${PrefsStore.getBoolean("has_show_category_guide", false)}, windows ${windowViews().size}, ${dialogQueue(home)})", runLooper(10_000) { tip() != null })
        // Showing the tip must also have set has_show_category_guide.
        assertTrue(PrefsStore.getBoolean("has_show_category_guide", false))
        runLooper(1000)
        shot(tip()!!, "category-tip")
        // The tip's words stand on its background.
        fun box(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        // The text's rectangle must lie wholly inside toast_bg's.
        assertTrue(box(tip()!!.rootView.findViewById(R.id.toast_bg)).contains(box(tip()!!)))
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at 10,10 is sent, with no UP.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // That one touch must hide the tip.
        assertTrue("a touch hides the tip", runLooper(3000) { tip() == null })
    }

    /**
     * The activity's fragments plus each one's direct child fragments; deeper nesting is not
     * reached.
     */
    private fun fragments(home: HomeActivity): List<Fragment> = home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }

    /**
     * Only ColorImgViewItem cells holding ImgEntityList data give ids; other rows are skipped.
     */
    private fun pictureIds(list: RecyclerView) = (list.adapter as ItemAdapter2<*>).items.mapNotNull { ((it as? ColorImgViewItem)?.data as? ImgEntityList)?.imgEntity?.id }

    /** Taps the picture at [position] of [list] (once laid out): the colouring screen opens. */
    private fun tapPicture(home: HomeActivity, list: RecyclerView, position: Int) {
        // The cell at position must be laid out, or it has no view to click.
        assertTrue("picture cell laid out", runLooper(5000) { list.findViewHolderForAdapterPosition(position) != null })
        val opened = colouringOpened(home)
        // The click goes to the cell's TouchScaleFrameLayout.
        find(list.findViewHolderForAdapterPosition(position)!!.itemView, TouchScaleFrameLayout::class.java)!!.performClick()
        assertTrue("colouring screen pushed", runLooper(5000) { opened() })
    }

    @Test
    fun theSimilarButtonOfThePreviewListsTheSimilarPicturesAndATapOpensOne() {
        val home = startToHome()
        // A started picture of the served animals, with its colouring files: a tap on it opens its preview.
        val dir = ColorFlowFiles.getColorDirCreated("cat").apply { mkdirs() }
        listOf("re", "de").forEach { f -> javaClass.getResourceAsStream("/pictures/squares/$f")!!.use { input -> File(dir, f).outputStream().use { input.copyTo(it) } } }
        // The URLs point at the test server's files path.
        val base = HomeDriver.server!!.baseUrl + "/files"
        val cat = ImgDetailEntity("cat").apply {
            zipUrl = "$base/cat.zip"; thumbnail = "$base/cat.png"; progress = 50f; coloredNumbers = arrayListOf(0)
            u_time = System.currentTimeMillis() / 1000; c_time = u_time; syncState = "synced"; categories = mutableListOf("animal")
        }
        runBlocking(Dispatchers.IO) { AppDatabaseHolder.instance.database.getFriendDao().insertAndGetId(cat) }
        // openImage with the source library_scr must return true; for this begun picture a preview
        // is expected.
        assertTrue(ColorPageHelper.instance.openImage(home, cat, "library_scr"))
        val preview = { fragments(home).firstOrNull { it is PreviewDialog && it.isAdded } as PreviewDialog? }
        // hasBinding guards the mBinding reads below until the view exists.
        assertTrue("preview shown", runLooper(3000) { preview()?.hasBinding() == true })
        runLooper(1000)
        // The click goes straight to the similar icon in the binding.
        preview()!!.mBinding.similarIcon.performClick()
        val similar = { fragments(home).firstOrNull { it is SimilarFragment }?.view }
        assertTrue("similar screen pushed", runLooper(5000) { similar() != null })
        val list = similar()!!.findViewById<RecyclerView>(R.id.similar_list)
        // The similar list must be exactly dog and fox.
        assertTrue("similar pictures: ${pictureIds(list)}", runLooper(5000) { pictureIds(list) == listOf("dog", "fox") })
        tapPicture(home, list, 0)
    }

    @Test
    fun homeShowsAUserOf15DaysTheSimilarPicturesNewsAndItsCloseButtonClosesIt() {
        setAbValue("similar_source", "a")
        // A returning user: privacy agreed in an earlier session, first opened 20 days ago.
        PrivacyManager.agreePrivacy(RuntimeEnvironment.getApplication())
        // First open is set 20 days back: 20 × 86 400 000 ms.
        PrefsStore.putLong("pbn_first_oncreate", System.currentTimeMillis() - 20 * 86_400_000L)
        // refreshCachedDays recomputes the day count from that stored time before the start reads
        // it.
        UserTimestamp.refreshCachedDays()
        val home = startToHome()
        answerTheNotificationPrompt(home)
        val news = { fragments(home).firstOrNull { it is SimilarDialog && it.isAdded } as SimilarDialog? }
        // On timeout the message shows the day count, shouldShow(false) and the dialog queue.
        assertTrue("similar news shown (days ${UserTimestamp.daysSinceFirstOpen}, may show ${SimilarDialog.shouldShow(false)}, ${dialogQueue(home)})",
            runLooper(5000) { news()?.hasBinding() == true })
        runLooper(1000)
        // The confirm button must show feature_rec_btn.
        assertEquals("its button's word", home.getString(R.string.feature_rec_btn), news()!!.mBinding.btnConfirm.getButtonText())
        // The close icon must remove the dialog, which is then no longer found as added.
        news()!!.mBinding.ivClose.performClick()
        assertTrue("news closed", runLooper(3000) { news() == null })
    }

    @Test
    fun theStoryCategorysCardOpensTheStoryWithItsPictures() {
        setAbValue("zen_life", "2")
        setAbValue("category_dlg", "a")
        val home = startToHome()
        // The story guide follows the notification prompt: its picture, words and close button, and back closes it.
        answerTheNotificationPrompt(home)
        val guide = { fragments(home).firstOrNull { it is AldaTixGuideDialog && it.isAdded } as AldaTixGuideDialog? }
        assertTrue(dialogQueue(home), runLooper(10_000) { guide()?.hasBinding() == true })
        runLooper(1000)
        guide()!!.mBinding.run {
            // Positive heights show the image, close and open controls were laid out, and the
            // image must have a drawable.
            assertTrue(dialogImage.drawable != null && dialogImage.height > 0 && closeImage.height > 0 && btnOpen.height > 0)
            assertEquals(home.getString(R.string.category_aldatix_name), tagText.text.toString())
        }
        // Back must close the guide before the Library is used.
        HomeDriver.pressBack(home)
        assertTrue("guide closed", runLooper(3000) { guide() == null })
        val library = home.getCurrentFragment() as LibraryFragment
        val feed = library.requireView().findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        assertTrue(feedState(feed), runLooper(20_000) { feed.childCount > 0 })
        // The stories stand as a category of their own: picked from the category sheet.
        library.requireView().findViewById<View>(R.id.categoryBtn).performClick()
        val sheet = { home.supportFragmentManager.fragments.firstOrNull { it is CategoryDialog } }
        assertTrue("category sheet shown", runLooper(3000) { sheet()?.view != null })
        val list = sheet()!!.requireView().findViewById<RecyclerView>(R.id.list)
        // The story category's key is aldatix.
        val stories = { (list.adapter as ItemAdapter2<*>).items.indexOfFirst { (it.data as Category).key == "aldatix" } }
        assertTrue("story category", runLooper(3000) { stories() >= 0 && list.findViewHolderForAdapterPosition(stories()) != null })
        list.findViewHolderForAdapterPosition(stories())!!.itemView.performClick()
        // The index of the first AldaTixCardItem in the feed, or -1 until it is bound.
        val card = { LibraryRecyclerView.getAdapter(feed).items.indexOfFirst { it is AldaTixCardItem } }
        // The sheet must be gone and the card's holder laid out before the tap.
        assertTrue(feedState(feed), runLooper(10_000) { sheet() == null && card() >= 0 && feed.findViewHolderForAdapterPosition(card()) != null })
        runLooper(1000)
        tapAt(home, feed.findViewHolderForAdapterPosition(card())!!.itemView)
        val story = { fragments(home).firstOrNull { it is AldaTixDetailFragment }?.view }
        assertTrue("story screen pushed", runLooper(5000) { story()?.isShown == true })
        // The story's pictures as served (its detail is read from the cache first, then the network).
        val pictures = story()!!.findViewById<RecyclerView>(R.id.list)
        assertTrue("story pictures: ${pictureIds(pictures)}", runLooper(10_000) { pictureIds(pictures) == listOf("dog", "fox") })
        assertEquals("Quiet garden", story()!!.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The story guide's picture was asked for at its resized path, which the stand-in serves.
        assertTrue(HomeDriver.server!!.requests.any { it.key == "/imageView/720/900/files/rose.png" })
        // Its first picture is laid out on screen, and a tap there opens it.
        val first = (pictures.adapter as ItemAdapter2<*>).items.indexOfFirst { it is ColorImgViewItem }
        // A positive height and a shown cell are needed before the positional tap.
        assertTrue(tree(story()!!), runLooper(3000) { pictures.findViewHolderForAdapterPosition(first)?.itemView?.let { it.isShown && it.height > 0 } == true })
        val opened = colouringOpened(home)
        tapAt(home, find(pictures.findViewHolderForAdapterPosition(first)!!.itemView, TouchScaleFrameLayout::class.java)!!)
        assertTrue("colouring screen pushed", runLooper(5000) { opened() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theStoryScreensShareSharesItsPictureAndItsBackIconClosesIt() {
        setAbValue("zen_life", "2")
        val home = startToHome()
        answerTheNotificationPrompt(home)
        val guide = { fragments(home).firstOrNull { it is AldaTixGuideDialog && it.isAdded } as AldaTixGuideDialog? }
        assertTrue(dialogQueue(home), runLooper(10_000) { guide()?.hasBinding() == true })
        runLooper(1000)
        // The guide's open button opens the story directly.
        tapAt(home, guide()!!.mBinding.btnOpen)
        val story = { fragments(home).firstOrNull { it is AldaTixDetailFragment }?.view }
        assertTrue("story screen pushed", runLooper(5000) { story()?.isShown == true })
        assertTrue(runLooper(10_000) { pictureIds(story()!!.findViewById(R.id.list)) == listOf("dog", "fox") })
        runLooper(2000)
        shot(story()!!, "story-screen")
        // Share: the story's picture is written to its file and offered to the system's share sheet; the story stays.
        val shadow = shadowOf(home)
        // Drains every activity started so far, so the next one found is the share chooser.
        while (shadow.nextStartedActivity != null) Unit
        // Any earlier z1.png is deleted, so the decoded file is the one this share wrote.
        val file = File(ColorFlowFiles.getAldatixDir(), "z1.png").apply { delete() }
        HomeDriver.tapAt(story()!!.findViewById(R.id.btnShare))
        assertTrue("chooser opened", runLooper(5000) { shadow.peekNextStartedActivity() != null })
        // The chooser wraps the send intent in EXTRA_INTENT.
        val send = shadow.nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals(android.content.Intent.ACTION_SEND, send.action)
        // The shared stream's path must end with aldatix/z1.png.
        assertTrue(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.path!!.endsWith("aldatix/z1.png"))
        assertTrue(story()?.isShown == true)
        // The picture: the story's image (the stand-in's red rose) at its top, its words and pictures below it.
        val picture = android.graphics.BitmapFactory.decodeFile(file.path)
        File("target/story-share.png").outputStream().use { picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // The pixel 10 rows from the top, at mid width.
        val top = picture.getPixel(picture.width / 2, 10)
        // It must be strongly red (red over 200, green under 80), and the picture taller than
        // wide.
        assertTrue("top ${Integer.toHexString(top)} size ${picture.width}x${picture.height}",
            android.graphics.Color.red(top) > 200 && android.graphics.Color.green(top) < 80 && picture.height > picture.width)
        // The back icon closes the story.
        HomeDriver.tapAt(story()!!.findViewById(R.id.ivBack))
        assertTrue("story closed", runLooper(3000) { story() == null })
    }

    @Test
    fun theMyGalleryTabsNavIconsShowSettingsAndAchievements() {
        val home = startToHome()
        tapAt(home, home.findViewById(R.id.tv_mine))
        assertTrue("gallery tab shown", runLooper(3000) { home.getCurrentFragment()?.view != null })
        // Without the achievement entrance, settings stand on the right and achievements on the left (not the layout's back arrow).
        val view = home.getCurrentFragment()!!.requireView()
        // createdFromResId from Robolectric's drawable shadow gives the drawable resource the icon
        // was loaded from.
        fun icon(id: Int) = shadowOf(view.findViewById<com.minovex.bussiness.common.ui.CommonNavIcon>(id).getImageDrawable()).createdFromResId
        // The right icon must be ic_setting and the left ic_achievements.
        assertEquals(R.drawable.ic_setting, icon(R.id.ivTopBtnRight))
        assertEquals(R.drawable.ic_achievements, icon(R.id.ivTopBtnLeft))
    }
}
