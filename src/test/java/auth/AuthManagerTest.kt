/*
 * Drives AuthManager's login and logout under Robolectric, with PrefsStore and AuthManager
 * initialised before each test. The callbacks record errors as their errorCode and successes as
 * their result objects. Each login builds a fresh activity and then idles the main looper, so work
 * posted by the login has run before the test inspects the lists. The tests pin down the codes
 * reported for a cancelled provider screen (2002), an offline device (1001) and a logout with no
 * signed-in user (3001).
 */
package auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.social.login.ProviderId
import com.facebook.login.LoginManager
import app.storage.PrefsStore
import com.drarania.auth.result.AuthError
import config.AuthConfig
import config.AuthListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthManagerTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Error codes are kept in the order they arrive, so a test can assert the exact sequence of
     * failures across several logins.
     */
    private val errors = mutableListOf<Int>()
    private val successes = mutableListOf<Any>()

    @Before
    fun setUp() {
        PrefsStore.init(app)
        AuthManager.init(AuthConfig.Builder().context(app).scopes(listOf("email")).keepSession(true).build(),
            object : AuthListener {
                override fun onEvent(eventName: String, bundle: android.os.Bundle) {}
                override fun onTokenExpired(userId: String, error: AuthError) {}
            })
    }

    private fun login(id: ProviderId) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AuthManager.login(id, activity, { successes += it }, { errors += it.errorCode })
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun signInCanceledOnTheProvidersScreenFailsAsACancelAndKeepsNoUser() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network is given internet capability so that the logins get past the
        // connectivity check and reach the provider screens, unlike the offline test.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Facebook's screen and Google's sheet each answer RESULT_CANCELED when the user backs out.
        login(ProviderId.FACEBOOK)
        AuthManager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null)
        login(ProviderId.GOOGLE)
        // Google's result comes back under request code 2018 and Facebook's under
        // LoginManager.REQUEST_CODE; both cancellations must map to the same code 2002.
        AuthManager.onActivityResult(2018, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(2002, 2002), errors)
        assertEquals(0, successes.size)
        assertFalse(AuthManager.hasCurrentUser())
    }

    @Test
    fun loginOfflineFailsBeforeAnyProvider() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the default network inactive and no active network info, login must fail with 1001
        // alone, and no user may be kept.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        login(ProviderId.FACEBOOK)
        assertEquals(listOf(1001), errors)
        assertFalse(AuthManager.hasCurrentUser())
    }

    @Test
    fun logoutWithoutUserFails() {
        // No login has happened in this test, so logout must fail with 3001 and must not call the
        // success callback.
        AuthManager.logout({ successes += "logout" }, { errors += it.errorCode })
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3001), errors)
        assertEquals(0, successes.size)
    }
}
