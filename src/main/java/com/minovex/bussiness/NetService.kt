/*
 * Declares the content server's HTTP endpoints as Retrofit suspend calls and builds one shared
 * client for them. Each method maps to a single request and returns the body parsed by Gson into a
 * ResultData wrapper. Many GET calls send a fixed "Cache:true" header together with a CacheControl
 * header whose value the caller picks, "normal" by default. The companion builds Retrofit lazily
 * on the first read of service: it sets the language flag from app resources, points HttpClient at
 * the base URL and adds an interceptor that reports 401 responses to the login handling.
 */
package com.minovex.bussiness

import com.google.gson.JsonObject
import com.minovex.App
import com.minovex.base.net.ResultData
import com.minovex.bussiness.achievement.entity.AchDetailEntity
import com.minovex.bussiness.achievement.entity.AchRootData
import com.minovex.bussiness.collect.entity.CollectInfo
import com.minovex.bussiness.collect.entity.SubTopic
import com.minovex.bussiness.common.questionnaire.UserSurveyEntity
import com.minovex.bussiness.daily.entity.DailyEntity
import com.minovex.bussiness.daily.entity.DailyNewEntity
import com.minovex.bussiness.library.entity.CategoryEntityList
import com.minovex.bussiness.library.entity.ImgEntityRequestEntity
import com.minovex.bussiness.library.entity.ImgEntityResponseEntity
import com.minovex.bussiness.library.entity.LibraryImgList
import com.minovex.bussiness.library.entity.QuitDrawRecommendRequest
import com.minovex.bussiness.library.entity.QuitDrawRecommendResponse
import com.minovex.bussiness.library.entity.RepublishResponseEntity
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import com.minovex.bussiness.setting.entity.VipBenefitResponse
import com.minovex.bussiness.setting.kol.KolUserResponse
import com.minovex.bussiness.setting.login.UserInfoData
import com.minovex.bussiness.setting.sync.entity.UserPostSyncTypeData
import com.minovex.bussiness.setting.sync.entity.UserSyncData
import com.minovex.bussiness.setting.sync.entity.UserSyncPaintDetailData
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import com.minovex.bussiness.aldatix.bean.AldaTixDetail
import app.http.HttpClient
import retrofit2.converter.gson.GsonConverterFactory
import app.log.Log
import setting.login.LoginDialog
import app.res.StringIds
import app.storage.ChannelInfo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Callers reach these methods through NetServiceProvider.service, so every call goes through the
 * one client built in createRetrofit.
 */
interface NetService {
    @GET("/colorflow/v2/category")
    @Headers("Cache:true")
    suspend fun fetchLibraryCategory(@Header("CacheControl") cacheMode: String): ResultData<CategoryEntityList>

    @POST("/colorflow/v2/paint/batch")
    suspend fun getImgEntityById(@Body entity: ImgEntityRequestEntity): ResultData<ImgEntityResponseEntity>

    /**
     * Cursor-based paging: page_key is the server's cursor. The limit default calls
     * ImgStateHelper.getPageSize() again on each call, because Kotlin evaluates default arguments
     * per call.
     */
    @GET("/colorflow/v1/paintcategory/{categoryKey}/paints")
    @Headers("Cache:true")
    suspend fun fetchLibraryListData(
        @Path("categoryKey") category_key: String, @Query("cursor") page_key: String,
        @Query("limit") pageSize: Int = ImgStateHelper.getPageSize(),
        @Header("CacheControl") cacheMode: String = "normal",
        @Query("need_zen_life") need_zen_life: Boolean = false,
        @Query("test_paint") test_paint: Boolean = false,
    ): ResultData<LibraryImgList>

    @POST("/colorflow/v2/auth/firebase")
    suspend fun login(@Body params: Map<String, String>): ResultData<UserInfoData>

    @POST("/colorflow/v2/auth/logout")
    suspend fun logout(): ResultData<Any?>

    @DELETE("/colorflow/v2/user")
    suspend fun deleteAccount(): ResultData<Any?>

    /**
     * Two getDailyList overloads hit the same path; this one omits start_date.
     */
    @GET("/colorflow/v1/daily")
    @Headers("Cache:true")
    suspend fun getDailyList(
        @Query("query_date") date: String,
        @Header("CacheControl") cacheMode: String
    ): ResultData<DailyEntity>

    @GET("/colorflow/v1/ai/search-image-by-text")
    @Headers("Cache:true")
    suspend fun search(
        @Query("text") text: String,
        @Header("CacheControl") cacheMode: String = "normal"
    ): ResultData<LibraryImgList>

    @GET("/colorflow/v2/paint/{paint_id}")
    suspend fun fetchPaintSyncDetail(
        @Path("paint_id") id: String,
        @Query("need_record_data") needRecordData: Boolean
    ): ResultData<UserSyncPaintDetailData>

    @PUT("/colorflow/v2/user/active")
    suspend fun userActive(): ResultData<Any?>

    @PUT("/colorflow/v1/user/survey")
    suspend fun getUserQuestion(@Query("luid") lUid: String): ResultData<UserSurveyEntity>

    /**
     * Also cursor-based, with 500 items per page unless the caller passes a smaller limit.
     */
    @GET("/colorflow/v2/distr/renew")
    suspend fun getRepublishImgList(
        @Query("cursor") page_key: String,
        @Query("limit") pageSize: Int = 500,
    ): ResultData<RepublishResponseEntity>

    @GET("/colorflow/v2/daily")
    @Headers("Cache:true")
    suspend fun getDailyNewList(
        @Query("query_date") date: String,
        @Header("CacheControl") cacheMode: String
    ): ResultData<DailyNewEntity>

    /**
     * Same path as the shorter overload, with a start_date query added.
     */
    @GET("/colorflow/v1/daily")
    @Headers("Cache:true")
    suspend fun getDailyList(
        @Query("query_date") date: String,
        @Query("start_date") start: String,
        @Header("CacheControl") cacheMode: String
    ): ResultData<DailyEntity>

    /**
     * Same path as fetchLibraryCategory, but it sends the two image_group headers instead of a
     * CacheControl header.
     */
    @GET("/colorflow/v2/category")
    @Headers("Cache:true")
    suspend fun updateLibraryCategory(
        @Header("image_group") library_image_version: String,
        @Header("image_group_for_lib") library_image_version_splash: String,
    ): ResultData<CategoryEntityList>

    /**
     * Offset-based paging, unlike the cursor-based library list: offset counts items already
     * fetched.
     */
    @GET("/colorflow/v1/collection/topic")
    @Headers("Cache:true")
    suspend fun getTopicList(
        @Query("offset") offset: Int, @Query("limit") limit: Int,
        @Header("CacheControl") cacheMode: String
    ): ResultData<CollectInfo>

    @GET("/colorflow/v1/collection/subtopic/{sub_topic_id}")
    @Headers("Cache:true")
    suspend fun getSubTopicDetail(
        @Path("sub_topic_id") topicId: String,
        @Header("CacheControl") cacheMode: String
    ): ResultData<SubTopic>

    @GET("/colorflow/v1/misc/tag-music")
    @Headers("Cache:true")
    suspend fun getTagMusic(@Header("CacheControl") cacheMode: String = "normal"): ResultData<Any>


    @GET("/colorflow/v1/activity/zen_life/pop_up")
    suspend fun getAldaTixGuide(): ResultData<AldaTixContent>

    /**
     * Offset-based paging with the same default page size as the library list.
     */
    @GET("/colorflow/v1/activity/zen_life")
    @Headers("Cache:true")
    suspend fun getAldaTixList(
        @Query("offset") offset: Int,
        @Query("limit") pageSize: Int = ImgStateHelper.getPageSize(),
        @Header("CacheControl") cacheMode: String = "normal",
    ): ResultData<LibraryImgList>

    /**
     * cacheMode comes first here, so a positional call must pass it before id, or name id.
     */
    @GET("/colorflow/v1/activity/zen_life/{id}")
    @Headers("Cache:true")
    suspend fun getAldaTixDetail(
        @Header("CacheControl") cacheMode: String = "normal",
        @Path("id") id: String,
    ): ResultData<AldaTixDetail>

    @GET("/colorflow/v2/ai/recommend-by-paint-id")
    suspend fun fetchSimilarData(
        @Query("paint_id") id: String,
        @Query("plan") plan: String,
    ): ResultData<LibraryImgList?>

    @POST("/colorflow/v2/ai/recommend-for-quit-coloring")
    suspend fun recommendForQuitColoring(
        @Query("paint_id") id: String,
        @Query("plan") plan: String,
        @Body requestBody: QuitDrawRecommendRequest,
    ): ResultData<QuitDrawRecommendResponse?>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null eventTye sends no
     * event_type.
     */
    @PUT("/colorflow/v1/paint/content_test")
    suspend fun putTestPaintEvent(
        @Body params: JsonObject,
        @Query("country") country: String,
        @Query("event_type") eventTye: String?,
    ): ResultData<Any?>

    /**
     * Asks for user data changed from startTime on, a Long the server compares against its own
     * times.
     */
    @GET("/colorflow/v2/userdata")
    suspend fun getUserData(@Query("start_from_u_time") startTime:Long): ResultData<UserSyncData>

    /**
     * Uploads local changes as a list and gets the merged user data back in the same response type
     * as getUserData.
     */
    @PUT("/colorflow/v2/userdata")
    suspend fun putUserData(@Body dataList: List<UserPostSyncTypeData>): ResultData<UserSyncData>

    @GET("/colorflow/v2/achievement")
    @Headers("Cache:true")
    suspend fun fetchAchievementDataV2(@Header("CacheControl") cacheMode: String = "normal"): ResultData<AchRootData>


    /**
     * The v1 path keeps its trailing slash; Retrofit sends the path exactly as written.
     */
    @GET("/colorflow/v1/achievement/")
    @Headers("Cache:true")
    suspend fun fetchAchievementData(@Header("CacheControl") cacheMode: String = "normal"): ResultData<List<AchDetailEntity>>

    @GET("/colorflow/v2/membership/vip-debug")
    suspend fun isKolUser():ResultData<KolUserResponse?>

    @GET("/colorflow/v2/membership/vip-benefit")
    suspend fun vipBenefit():ResultData<VipBenefitResponse?>

    companion object NetServiceProvider {
        // The "content.base.url" setting points the app at a content server on this machine
        // (stubs/contentserver sets it when it starts).
        private var baseUrl = System.getProperty("content.base.url") ?: "https://api.service.example"

        // Kotlin's default lazy is synchronized, so concurrent first calls still build a single
        // Retrofit instance.
        private val retrofitLazy = lazy { createRetrofit() }

        private val retrofit: Retrofit
            get() = retrofitLazy.value

        // One NetService proxy is created and shared by all callers.
        private val serviceLazy = lazy { createService() }

        private fun createInterceptor(): Interceptor {
            // The interceptor proceeds first and inspects the result afterwards, so it sees the
            // final status of every request made through this client.
            return Interceptor { chain ->
                val response = chain.proceed(chain.request())
                // An unauthorized response is handed over to the login handling
                if (response.code == 401) {
                    Log.warn("OkHttp", "interceptor HTTP CODE 401 !!")
                    // The response is still returned unchanged, so the caller also receives the
                    // 401 result; this call runs on whatever thread OkHttp runs the request on.
                    LoginDialog.onUnauthorized()
                }
                response
            }
        }

        private fun createService(): NetService =
            retrofit.create(NetService::class.java)

        private fun createRetrofit(): Retrofit {
            // Needs App.getContext() to be ready, so the first read of service must come after the
            // application context is set up.
            ChannelInfo.setLanguageFlag(App.getContext().resources.getString(StringIds.pbn_language_flag));
            Log.debug(null, "[language] LanguageByRes : ${ChannelInfo.getLanguage()}")

            // HttpClient gets the same base URL that Retrofit uses below, so both resolve requests
            // against one server.
            HttpClient.baseUrl = baseUrl
            return Retrofit.Builder()
                .baseUrl(baseUrl.toHttpUrlOrNull()!!)
                .client(
                    HttpClient.instance.buildClient(createInterceptor())
                )
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }

        var isInitialized = false
            private set

        // Reading this property triggers the whole lazy chain, from serviceLazy to retrofitLazy to
        // createRetrofit.
        val service: NetService
            get() = serviceLazy.value
    }
}
