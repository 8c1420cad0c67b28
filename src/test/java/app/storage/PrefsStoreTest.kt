/*
 * Checks that PrefsStore, once setUp has initialised it with the Robolectric application, keeps
 * typed values under string keys and returns them. It also checks that an absent or nulled key
 * yields the caller's default, and that the boolPref, stringPref and objectPref delegates read and
 * write through the same store. The delegated fields live on the test instance, but the test
 * methods read or assign them only after setUp has run init.
 */
package app.storage

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrefsStoreTest {

    private data class Items(val ids: List<String>)

    private var flag by boolPref("t_flag", true)
    private var note by stringPref("t_note", "none")
    private var items by PrefDelegates.objectPref("t_items", Items::class.java)

    @Before
    fun setUp() = PrefsStore.init(RuntimeEnvironment.getApplication())

    @Test
    fun valueWrittenUnderKeyIsReadBackUnderIt() {
        PrefsStore.setInt("t_count", 3)
        /**
         * addCount adds to the int already stored, so 3 + 2 leaves 5 and getInt does not fall back
         * to -1; getStringValue later returns that same int as the text "5".
         */
        PrefsStore.addCount("t_count", 2)
        assertEquals(5, PrefsStore.getInt("t_count", -1))
        PrefsStore.set("t_user", "u1")
        assertEquals("u1", PrefsStore.getString("t_user"))
        PrefsStore.putDouble("t_ltv", 0.25)
        assertEquals(0.25, PrefsStore.getDouble("t_ltv", 0.0), 0.0)
        assertEquals("5", PrefsStore.getStringValue("t_count"))
        assertTrue(PrefsStore.getAllKeys()!!.containsAll(listOf("t_count", "t_user", "t_ltv")))
    }

    @Test
    fun missingOrClearedKeyGivesDefault() {
        assertEquals(-1, PrefsStore.getLastPos("t_absent", -1))
        assertEquals(1.5, PrefsStore.getDouble("t_absent", 1.5), 0.0)
        PrefsStore.putString("t_cleared", "x")
        // Writing null under a key leaves nothing readable there, so getString falls back to "def"
        // and get returns null.
        PrefsStore.putString("t_cleared", null)
        assertEquals("def", PrefsStore.getString("t_cleared", "def"))
        assertNull(PrefsStore.get("t_cleared"))
    }

    @Test
    fun delegatesKeepValuesInThePrefsStore() {
        assertTrue(flag)
        assertEquals("none", note)
        flag = false
        note = "n"
        items = Items(listOf("a", "b"))
        assertFalse(PrefsStore.getBoolean("t_flag", true))
        assertEquals("n", PrefsStore.getString("t_note"))
        // A new delegate on the same key reads the object that the items setter stored, so the
        // value lives in the store and not in the delegate that wrote it.
        val again by PrefDelegates.objectPref("t_items", Items::class.java)
        assertEquals(Items(listOf("a", "b")), again)
        // Assigning null through the object delegate leaves no string stored under its key.
        items = null
        assertNull(PrefsStore.getString("t_items"))
    }
}
