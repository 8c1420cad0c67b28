/*
 * Holds an ordered, mutable list of Graph API requests that the Facebook SDK runs together, shaped
 * as a java.util list so it can be handed straight to GraphRequest's batch executors. All list
 * operations end on the private-set requests list, either directly or through AbstractList's
 * default scans, which read it through get and size. Each instance takes a distinct id from a
 * shared atomic counter. Callbacks are kept in a list without duplicates.
 */
package graph.batch

import android.os.Handler
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphResponse
import java.util.AbstractList
import java.util.concurrent.atomic.AtomicInteger

class RequestBatch : AbstractList<GraphRequest> {
    constructor(requests: Collection<GraphRequest>) : super() {
        // Copies the given collection, so later changes to the caller's collection do not reach
        // the batch.
        this.requests = ArrayList(requests)
    }
    constructor(vararg requests: GraphRequest) : this(requests.toMutableList())
    companion object {
        // Shared by every batch in the process; incrementAndGet makes ids start at "1" and stay
        // distinct even when batches are built on several threads.
        private val idCounter = AtomicInteger()
    }
    var tag: String? = null
        private set
    var callbackHandler: Handler? = null
    var requests: MutableList<GraphRequest>
        private set
    val batchId = idCounter.incrementAndGet().toString()
    var timeout = 0
        private set
    var callbacks: MutableList<Callback> = ArrayList()
        private set
    interface Callback {
        fun onBatchStart(batch: RequestBatch)
    }
    interface ProgressCallback : Callback {
        fun onBatchProgress(batch: RequestBatch, current: Long, max: Long)
    }
    fun addCallback(callback: Callback) {
        // The duplicate check uses equals, so adding an equal callback again is ignored and it
        // stays in the list once.
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun containsRequest(request: GraphRequest): Boolean {
        return super.contains(request)
    }

    /**
     * Runs the whole batch synchronously on every read, blocking the calling thread until all
     * responses are back.
     */
    val callbackItems: List<GraphResponse>
        get() = GraphRequest.executeBatchAndWait(this)

    /**
     * Each call starts a new asynchronous run of the batch and returns the task for it.
     */
    fun getBatchState(): GraphRequestAsyncTask {
        return GraphRequest.executeBatchAsync(this)
    }


    override fun indexOf(element: GraphRequest): Int {
        return indexOfRequest(element)
    }

    override fun get(index: Int): GraphRequest {
        return requests[index]
    }

    override fun lastIndexOf(element: GraphRequest): Int {
        return lastIndexOfRequest(element)
    }

    val requestCount: Int
        get() = requests.size
    override val size: Int
        get() = requestCount

    fun indexOfRequest(request: GraphRequest): Int {
        return super.indexOf(request)
    }

    fun lastIndexOfRequest(request: GraphRequest): Int {
        return super.lastIndexOf(request)
    }

    override fun removeAt(index: Int): GraphRequest {
        return removeRequestAt(index)
    }

    /**
     * AbstractCollection.remove walks the iterator and deletes through removeAt, so only the first
     * equal request is removed.
     */
    fun removeRequest(request: GraphRequest): Boolean {
        return super.remove(request)
    }

    fun removeRequestAt(index: Int): GraphRequest {
        return requests.removeAt(index)
    }

    override fun add(element: GraphRequest): Boolean = requests.add(element)

    override fun add(index: Int, element: GraphRequest) = requests.add(index,element)

    override fun set(index: Int, element: GraphRequest): GraphRequest = requests.set(index,element)

    override fun remove(element: GraphRequest): Boolean = removeRequest(element)

    override fun clear() = requests.clear()

    override fun contains(element: GraphRequest): Boolean = containsRequest(element)

}
