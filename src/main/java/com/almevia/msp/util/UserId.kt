package com.almevia.msp.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object UserId {
    private const val USER_ID_CACHE_KEY = "cached_user_id"
    private const val USER_ID_STR_CACHE_KEY = "cached_user_id_str"
    /**
     * Stays null until initialize runs. Until then, caching does nothing and getCachedUserId
     * returns "".
     */
    private var preferences: SharedPreferences? = null

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://id-service.example")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val api by lazy {
        retrofit.create(UserIdApi::class.java)
    }

    /**
     * Cache the user ID in preferences.
     *
     * @param id The user ID to cache.
     */
    private fun cacheUserId(id: String) {
        preferences?.edit()?.putString(USER_ID_STR_CACHE_KEY, id)?.apply()
    }

    /**
     * Fetch the user ID from the ID service and cache it.
     *
     * @param request The request object containing the device ID, token, email, app ID, and org ID.
     * @return The ID string or an empty string if the request fails.
     *
     */
    suspend fun fetchAndCacheUserId(request: UserIdRequest): String {
        // Runs on the IO dispatcher. "" signals any failure, whether an error code or a network or
        // parse exception.
        return withContext(Dispatchers.IO) {
            try {
                val response = api.fetchUserId(request)
                // Only code 0 caches the ID, so a failed call leaves any earlier cached value in
                // place.
                if (response.code == 0) {
                    cacheUserId(response.id_str)
                    return@withContext response.id_str
                } else {
                    Logger.error("Failed to fetch user ID: ${response.code} - ${response.message}")
                    return@withContext ""
                }
            } catch (e: Exception) {
                Logger.error("Failed to fetch user ID: exception - ${e.message}")
                return@withContext ""
            }
        }
    }

    /**
     * Get the user ID from the cache, or an empty string if not found.
     *
     * @return The user ID or an empty string if not found.
     */
    fun getCachedUserId(): String {
        // A numeric ID under USER_ID_CACHE_KEY wins over the string ID. -1 marks it absent, so a
        // stored -1 falls through to the string key.
        return (preferences?.getLong(USER_ID_CACHE_KEY, -1)?.takeIf { it != -1L })?.toString()
            ?: preferences?.getString(USER_ID_STR_CACHE_KEY, "") ?: ""
    }

    /**
     * Initialize the UserId object with the application context.
     *
     * @param context The application context.
     */
    fun initialize(context: Context) {
        preferences = context.getSharedPreferences("msp_sdk_userId", Context.MODE_PRIVATE)
    }
}
