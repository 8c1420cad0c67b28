package collect

import com.minovex.bussiness.collect.entity.SubTopic

/** Posted when the collection topics are rebuilt (CollectFragment); the home screen frees what it held for them. */
class TopicsRefreshEvent

/** A picture of a collection's sub-topic was finished: [unlockedCount] of the sub-topic's pictures are done. */
class CollectProgressEvent(val imageId: String?, val collectInfo: SubTopic, val unlockedCount: Int)

/** The collection at [position] moved on to its next sub-topic (CollectFragment rebinds that row). */
class CollectUpdateEvent(val position: Int)

/** A sub-topic was unlocked with [completeCount] pictures done, in topic [topicId]. */
class CollectUnlockEvent(val subTopic: SubTopic, val completeCount: Int, val topicId: String)

/** The selected scene moved from [previousId] to [selectedId]; the collection list rebinds both. */
class TopicSelectEvent(val previousId: String?, val selectedId: String?)
