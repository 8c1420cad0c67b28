/*
 * Checks that KvStore drops writes and returns defaults before init, then keeps and returns values
 * once given the application. The plain Application runs no app start code, so nothing initialises
 * KvStore before the test does.
 */
package storage.kv

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KvStoreTest {

    @Test
    fun readsGiveDefaultsUntilInitThenStoredValues() {
        // Written before init, so the read below gives null, not c1.
        KvStore.putString("campaign", "c1")
        assertNull(KvStore.getString("campaign"))
        assertEquals(7L, KvStore.getLong("delay", 7L))
        KvStore.init(RuntimeEnvironment.getApplication())
        KvStore.putString("campaign", "c2")
        KvStore.putLong("delay", 30L)
        assertEquals("c2", KvStore.getStringOrDefault("campaign", ""))
        assertEquals(30L, KvStore.getLong("delay", 0L))
    }
}
