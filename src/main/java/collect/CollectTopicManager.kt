/*
 * Tracks progress through a paged list of collection topics and their sub topics, and loads those
 * pages from the network or a bundled asset. Progress lives in companion-object fields shared by
 * all instances, is saved to PrefsStore after each unlock, and is read back by a "refresh" load.
 * addUnlockedImages adds images to the sub topic in progress, posts events, and moves on to later
 * sub topics and topics once their targets are met. load pages through topics with topPosition,
 * rewrites thumbnail URLs with size segments, and labels each sub topic against the saved
 * position. loadTopics runs load through launchData and tags the result with its load type.
 */
package collect

import app.event.LotusGet
import app.event.SceneGet
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.net.ResultData
import com.minovex.bussiness.NetService
import com.minovex.bussiness.collect.entity.CollectInfo
import com.minovex.bussiness.collect.entity.SubTopic
import com.minovex.bussiness.collect.entity.Topic
import appcontext.AppContextHolder
import renveria.download.CollectZipDownload
import app.extensions.send
import org.greenrobot.eventbus.EventBus
import app.res.DimenIds
import app.http.SuccessResult
import app.storage.AssetReader
import database.JsonUtils
import app.storage.PrefsStore
import app.lifecycle.BaseViewModel

class CollectTopicManager : BaseViewModel() {
    companion object {
        /**
         * One-based position of the topic holding the sub topic in progress; "refresh" restores it
         * from prefs with 1 as the default.
         */
        var lockTopicPos = 1
        /**
         * Zero-based index of the in-progress sub topic within its topic; addUnlockedImages only
         * steps it through 0, 1 and 2 before moving to the next topic.
         */
        var lockSubTopicPos = 0
        /**
         * Assigned only when a loaded page contains the in-progress sub topic; addUnlockedImages
         * looks up the next topic in this list.
         */
        var topics: List<Topic>? = null
        /**
         * Offset of the first topic in the current page, sent to getTopicList and moved in steps
         * of 10.
         */
        var topPosition = 0
        var currentSubTopic: SubTopic? = null
        var currentTopic: Topic? = null
        /**
         * Images counted toward the in-progress sub topic; surplus past its unlock_count carries
         * into the next one.
         */
        var completeImgCount = 0
        var totalTopicCount = 0
        /**
         * Overrides for unlock_count, keyed by topic index in the loaded page plus one, then sub
         * topic index plus one.
         */
        val unlockCounts = HashMap<Int, HashMap<Int, Int>>()

        /**
         * Counts three sub topics per topic, so lockTopicPos 2 and lockSubTopicPos 1 give 3 + 1 +
         * 1 = 5.
         */
        val absoluteSubTopicIndex: Int
            get() {
                return (lockTopicPos - 1) * 3 + lockSubTopicPos + 1
            }

        fun addUnlockedImages(source: String, count: Int = 1) {
            // With no sub topic in progress, nothing is counted, reported or saved.
            val subTopicItem = currentSubTopic ?: return
            completeImgCount += count
            LotusGet()
                    .setCount(1)
                    .setSource(source)
                    .setCurrentCount(completeImgCount)
                    .setTargetCount(subTopicItem.unlock_count).send()

            // The reported scene total is one more than the absolute index, so 5 is sent as 6.
            SceneGet()
                    .setId(subTopicItem.id)
                    .setLotusUse(subTopicItem.unlock_count)
                    .setTotalSceneCount(absoluteSubTopicIndex + 1).send()

            EventBus.getDefault()
                .post(CollectUnlockEvent(subTopicItem, completeImgCount, currentTopic?.id ?: ""))

            // Starts the zip download once half the target is reached, e.g. 5 of 10 images gives
            // 0.5.
            if (completeImgCount / subTopicItem.unlock_count.toFloat() >= 0.5f) {
                subTopicItem.main_color_file?.let {
                    CollectZipDownload.downloadTopic(it, subTopicItem.id)
                }
            }

            // Carry surplus images over into the following sub topics and topics
            while (true) {
                val subTopic = currentSubTopic
                // Saving happens only here, so the four prefs are written once, after all
                // carry-over is finished.
                if (subTopic == null || completeImgCount < subTopic.unlock_count) {
                    PrefsStore.putInt("sub_topic_lock_count_key", currentSubTopic?.unlock_count ?: 0)
                    PrefsStore.putInt("lock_topic_pos_key", lockTopicPos)
                    PrefsStore.putInt("lock_sub_topic_pos_key", lockSubTopicPos)
                    PrefsStore.putInt("complete_img_count_key", completeImgCount)
                    return
                }
                // Example: a target of 10 with 13 images leaves 3, which are then compared with
                // the next sub topic's target.
                completeImgCount -= subTopic.unlock_count
                // Taken before currentTopic changes, so it is the position of the topic being
                // left.
                val curTopPos = topics?.indexOf(currentTopic) ?: -1
                if (lockSubTopicPos < 2) {
                    lockSubTopicPos++
                    subTopic.type = "normal"
                    // Moves to the next sub topic in the same topic and relabels the finished and
                    // new ones.
                    currentSubTopic = currentTopic?.sub_topics?.get(lockSubTopicPos)
                    currentSubTopic?.type = "inProgress"
                } else {
                    // Marks the end once the finished topic is the last one counted by the
                    // server's total.
                    if (lockTopicPos == totalTopicCount) {
                        PrefsStore.putBoolean("topic_is_end_key", true)
                    }
                    PrefsStore.putInt("finish_topic_count_key", lockTopicPos)
                    lockSubTopicPos = 0
                    lockTopicPos++
                    subTopic.type = "normal"
                    // The next topic must already be in the loaded list; if it is not, no sub
                    // topic stays in progress and the loop ends on the next pass.
                    if (curTopPos >= 0 && (topics?.size ?: 0) > curTopPos + 1) {
                        val nextTopPos = curTopPos + 1
                        currentTopic = topics?.get(nextTopPos)
                        currentSubTopic = currentTopic?.sub_topics?.get(lockSubTopicPos)
                        currentSubTopic?.type = "inProgress"
                        EventBus.getDefault().post(CollectUpdateEvent(nextTopPos))
                    } else {
                        currentTopic = null
                        currentSubTopic = null
                    }
                }
                // Tells observers to redraw the topic just left; when a next topic was loaded, its
                // own update was posted above.
                if (curTopPos >= 0) {
                    EventBus.getDefault().post(CollectUpdateEvent(curTopPos))
                }
            }
        }
    }

    /**
     * Keeps the generic ResultData<CollectInfo> type at runtime so the JSON parser can build the
     * nested type.
     */
    class CollectInfoTypeToken : TypeToken<ResultData<CollectInfo>>()

    // Inserts the size path segment right after the host part, i.e. after the third '/'
    private fun insertImageSizePlaceholder(originUrl: String): String? {
        if (TextUtils.isEmpty(originUrl))
            return originUrl

        val stringBuilder = StringBuilder(originUrl)
        val end = originUrl.length
        var index = 0

        var level = 0
        var targetIndex = -1
        while (index < end) {
            if (stringBuilder[index] == '/') {
                if (level == 2) {
                    targetIndex = index
                    break
                }
                level++
            }
            index++
        }

        /**
         * With fewer than three slashes the URL is returned unchanged.
         */
        if (targetIndex < 0)
            return originUrl

        stringBuilder.insert(targetIndex + 1, "imageView/widthSize/heightSize/")

        return stringBuilder.toString()
    }

    private suspend fun load(loadType: String, noNet : Boolean): ResultData<CollectInfo>? {
        var resultData: ResultData<CollectInfo>? = null
        // Kept so a failed fetch puts the page offset back where it was.
        val prevTopPosition = topPosition

        try {
            var pageCount = 10

            when(loadType){
                "top" -> {
                    // Near the top the page shrinks: from position 4, the value -6 gives a page of
                    // 4 starting at 0.
                    topPosition -= 10
                    if (topPosition < 0) {
                        pageCount += topPosition
                        topPosition = 0
                    }
                }

                "bottom" -> {
                    topPosition += 10
                }

                "refresh" -> {
                    completeImgCount = PrefsStore.getInt("complete_img_count_key", 0)
                    lockTopicPos = PrefsStore.getInt("lock_topic_pos_key", 1)
                    lockSubTopicPos = PrefsStore.getInt("lock_sub_topic_pos_key", 0)
                    val defaultFinishTopic = PrefsStore.getInt("finish_topic_count_key", 0)
                    // If at most 10 topics are finished, paging starts at 0; otherwise it starts
                    // one before the finished count, so 15 finished gives position 14.
                    val maxPageCount = pageCount - defaultFinishTopic

                    topPosition = if (maxPageCount >= 0) 0 else defaultFinishTopic - 1
                }

                "noNet" -> {

                }

                else -> {
                    // Any other load type returns null without fetching.
                    return null
                }
            }

            // The flag only picks the source string passed to getTopicList; "noNet" loads read the
            // asset below.
            val source =
                if (noNet) "only-if-cached" else "normal"

            resultData = if(loadType == "noNet") {
                loadLocalCollectInfo()
            } else {
                NetService.service
                    .getTopicList(topPosition, pageCount, source)
            }
        } catch (e: Exception) {
            topPosition = prevTopPosition
            return null
        }
        try {
            // totalTopicCount is later compared with lockTopicPos to detect the final topic.
            totalTopicCount = resultData?.data?.total ?: 0
            val isCurrentSelectId =
                PrefsStore.getString("is_current_select_id", "")

            CollectZipDownload.addLocalTopic(resultData?.data?.topics as MutableList<Topic>?)

            //视图宽
            val coverImgWidth = (DisplayUtil.getScreenWidth() -
                    App.application.resources.getDimensionPixelOffset(DimenIds.s72)) / 3f
            // Example: a cover width of 300 gives a height of 300 * 144 / 96 = 450.
            val coverW = coverImgWidth.toInt()
            //封面图高宽比
            val coverH = (coverW * 144 / 96f).toInt()
            resultData?.data?.topics?.forEachIndexed { index, topic ->
                topic.sub_topics?.forEachIndexed { index1, subTopic ->
                    subTopic.thumbnail?.let {
                        subTopic.thumbnail = insertImageSizePlaceholder(it)
                        // Small thumbnails are fixed at 80 by 120, while the main thumbnail takes
                        // the computed cover size.
                        subTopic.minThumbnail = subTopic.thumbnail?.replace("widthSize", "80")
                            ?.replace("heightSize", "120")
                        subTopic.thumbnail = subTopic.thumbnail
                            ?.replace("widthSize", coverW.toString())
                            ?.replace("heightSize", coverH.toString())
                    }

                    unlockCounts[index + 1]?.get(index1 + 1)?.let {
                        subTopic.unlock_count = it
                    }

                    // A sub topic whose id matches the stored selection is labelled select before
                    // any lock check.
                    if (isCurrentSelectId == subTopic.id) {
                        subTopic.type = "select"
                    } else {

                        if(loadType == "noNet"){
                            subTopic.type = "noNetType"
                        } else {
                            // Converts the page index to a position compared with lockTopicPos; at
                            // offset 14, index 0 gives 15, while at offset 0 no one is added.
                            val curTopicPos = if (topPosition == 0) {
                                index + topPosition
                            } else {
                                index + topPosition + 1
                            }

                            // Earlier topics are labelled normal, later ones unlock, and only the
                            // locked topic is split by lockSubTopicPos.
                            if (curTopicPos < lockTopicPos) {
                                subTopic.type = "normal"
                            } else if (curTopicPos == lockTopicPos) {
                                if (index1 < lockSubTopicPos) {
                                    subTopic.type = "normal"
                                } else if (index1 == lockSubTopicPos) {
                                    subTopic.type = "inProgress"
                                    val defaultSubCount =
                                        PrefsStore.getInt("sub_topic_lock_count_key", 0)
                                    // The first load stores the target; later loads reuse the
                                    // stored target so it stays fixed across reloads, and
                                    // addUnlockedImages updates it when it advances.
                                    if (defaultSubCount == 0) {
                                        PrefsStore.putInt(
                                            "sub_topic_lock_count_key",
                                            subTopic.unlock_count
                                        )
                                    } else if (subTopic.unlock_count != defaultSubCount) {
                                        subTopic.unlock_count = defaultSubCount
                                    }
                                    // Points the companion state at this page, which
                                    // addUnlockedImages then advances through.
                                    currentSubTopic = subTopic
                                    topics = resultData?.data?.topics
                                    currentTopic = topic
                                } else {
                                    subTopic.type = "unlock"
                                }
                            } else {
                                subTopic.type = "unlock"
                            }
                        }
                    }
                }
            }
            return resultData
        } catch (e: Exception) {
            // A failure while labelling returns null even though the fetch succeeded.
            return null
        }
    }

    private fun loadLocalCollectInfo(): ResultData<CollectInfo>? {
       try {
           val local  = AssetReader.readAsset(AppContextHolder.context, "default_data/collect")

           if (!TextUtils.isEmpty(local)) {
               val type = CollectInfoTypeToken().type
               // Returns null when the asset is empty, unreadable or fails to parse.
               return JsonUtils.fromJson(local, type)
           }
       } catch (e: Exception) {

       }

        return null
    }

    private fun createResource(loadType: String, noNet : Boolean, data: CollectInfo?): SuccessResult<CollectInfo?> {
        // Carries the load type and offline flag with the data so observers can tell which load
        // produced it.
        return CollectDataResource(data, loadType, noNet)
    }

    fun getTopPosition(): Int {
        return topPosition
    }

    fun loadTopics(isLoadType: String, isLocal : Boolean) {
        launchData(successResource = {
            createResource(isLoadType, isLocal, it)
        }) {
            // The page's CollectInfo, or null when load failed or the load type is unknown.
            return@launchData load(isLoadType, isLocal)?.data
        }
    }

    /**
     * SuccessResult subtype that adds the load type and offline flag to the loaded data.
     */
    data class CollectDataResource(
        val data: CollectInfo?,
        val isLoadType: String,
        val isLocal: Boolean
    ) : SuccessResult<CollectInfo?>(data)
}
