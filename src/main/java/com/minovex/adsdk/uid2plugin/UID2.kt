/*
 * Manages a UID2 identity for the ad SDK and saves its advertising token in the "minovex_adconfig"
 * preferences. init has to run first, because it prepares IdentityManager and opens the
 * preferences. On its first call only, it also starts a coroutine that saves the token when the
 * identity state becomes Established or Refreshed. generateIdentity builds an identity from an
 * email, and on success it saves that email and the current token. getAdvertisingToken asks
 * IdentityManager for the token each time it is called.
 */
package com.minovex.adsdk.uid2plugin

import android.content.Context
import android.content.SharedPreferences
import com.uid2.InputValidationException
import com.uid2.UID2Exception
import identity.IdentityManager
import identity.IdentityState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import request.IdentityInput
import java.util.concurrent.atomic.AtomicBoolean

object UID2 {
    private const val TAG = "ADSDK.UID2"
    private const val SubscriptionID = "YOUR_UID2_SUBSCRIPTION_ID"
    private const val PublicKey =
        "YOUR_UID2_PUBLIC_KEY"
    /**
     * Assigned in init. A call to generateIdentity or doSaveUID2Token before init throws, because
     * this lateinit property has not been set yet.
     */
    private lateinit var mSharedPreferences: SharedPreferences
    /**
     * Because of compareAndSet, repeated or concurrent init calls still start only one collector,
     * even though each call reassigns the preferences.
     */
    private val mCollectorStarted = AtomicBoolean(false)

    @JvmStatic
    fun init(context: Context?) {
        try {
            val start = System.currentTimeMillis()
            // IdentityManager is initialised at most once, and the collector below is launched
            // only by the first init call.
            if (!IdentityManager.isInitialized()) {
                IdentityManager.init(context!!)
            }
            // The context must be non-null. The !! throws NullPointerException, and that is not a
            // UID2Exception, so the catch below does not handle it.
            mSharedPreferences = context!!.getSharedPreferences(
                "minovex_adconfig", Context.MODE_PRIVATE
            )
            val end = System.currentTimeMillis()

            // 定义一个协程来处理identityStateFlow的事件
            if (mCollectorStarted.compareAndSet(false, true)) GlobalScope.launch {
                IdentityManager.getInstance().identityStateFlow
                    .collect { state ->
                        state.toString()
                        // Pending is ignored. Established and Refreshed save the token; the other
                        // states only print.
                        if (state !is IdentityState.Pending) {
                            if (state is IdentityState.Established) {
                                println("state Established : ${state.identity}")
                                doSaveUID2Token(context)
                            } else if (state is IdentityState.Refreshed) {
                                println("state Refreshed : ${state.identity}")
                                doSaveUID2Token(context)
                            } else if (state is IdentityState.NoIdentity) {
                                println("state NoIdentity : ")
                            } else if (state is IdentityState.Expired) {
                                println("state Expired : ${state.identity}")
                            } else if (state is IdentityState.RefreshExpired) {
                                println("state : RefreshExpired")
                            } else if (state is IdentityState.OptOut) {
                                println("state :OptOut ")
                            } else {
                                println("")
                            }
                        }
                    }
            }
        } catch (e: UID2Exception) {
            e.printStackTrace()
        }
    }

    internal fun doSaveUID2Token(context: Context?) {
        // The token is read at save time, not taken from the state, and stored under "uid2_token".
        // apply writes it in the background.
        val token = getAdvertisingToken()
        mSharedPreferences.edit().putString("uid2_token", token).apply()
    }

    @JvmStatic
    fun generateIdentity(context: Context?, email: String?) {
        try {
            // Generation runs only for a non-null email that differs from the stored one. The
            // email is stored only after a successful generation, so a failed generation is
            // retried for the same email.
            if (email != null && email != mSharedPreferences.getString(
                    "user_email", ""
                )
            ) {
                // The result arrives in a callback, so the email and token are saved later, not
                // before this method returns.
                IdentityManager.getInstance().generateIdentity(
                    IdentityInput.Email(email),
                    SubscriptionID,
                    PublicKey
                ) { generateIdentityResult ->
                    generateIdentityResult.toString()
                    if (generateIdentityResult is IdentityManager.GenerateResult.Success) {
                        mSharedPreferences.edit().putString("user_email", email).apply()
                        doSaveUID2Token(context)
                    }
                }
            }
        } catch (e: InputValidationException) {
            // Invalid input leaves this method as an unchecked RuntimeException, which the caller
            // has to catch.
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    fun getAdvertisingToken(): String {
        // Not cached here: each call asks IdentityManager, so the result follows its latest state.
        return IdentityManager.getInstance().getAdvertisingToken()
    }
}
