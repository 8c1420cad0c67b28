package app.task

import android.os.SystemClock
import com.minovex.adsdk.inhouse.task.CompletionStatus
import com.minovex.adsdk.inhouse.task.ExecutionMode
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs a fixed list of callback-based tasks, either all at once or one after another, each under
 * its own optional timeout and all under an optional overall timeout. Each task ends as a
 * TaskResult keyed by its name. The progress listener hears each result with its list index, and
 * the completion listener gets one status plus one result per task in list order.
 */
class AsyncTaskManager<T> private constructor(
    private val tasks: List<NamedTask<T>>,
    private val mode: ExecutionMode,
    private val overallTimeoutMillis: Long,
    private val listener: TaskCallbacks<T>
) {
    /**
     * The run job lives in this scope, so listener callbacks arrive on Dispatchers.Default worker
     * threads, not on the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null
    /**
     * Task coroutines running at the same time write here, hence a concurrent map. It is keyed by
     * name, so two tasks that share a name keep only the result that was stored last.
     */
    private val resultsByName = ConcurrentHashMap<String, TaskResult<T>>()

    fun start() {
        // A second start() while a run is active is ignored. Once the job has finished, start()
        // clears old results and runs every task again in the same scope.
        if (job?.isActive == true) return
        resultsByName.clear()

        // Started only once job is set: a success in the first tasks calls cancel() from the
        // progress callback, which would find no job yet and let the chain go on.
        job = scope.launch(start = CoroutineStart.LAZY) {
            var completionStatus: CompletionStatus
            var finalResults: List<TaskResult<T>>
            try {
                if (overallTimeoutMillis > 0) {
                    kotlinx.coroutines.withTimeout(overallTimeoutMillis) { executeByMode() }
                } else {
                    executeByMode()
                }
                finalResults = buildResults()
                completionStatus = computeStatus(finalResults)
            } catch (e: TimeoutCancellationException) {
                completionStatus = CompletionStatus.OVERALL_TIMEOUT
                finalResults = buildResults()
            } catch (e: CancellationException) {
                completionStatus = CompletionStatus.CANCELLED
                finalResults = buildResults()
            }
            notifyCompletion(completionStatus, finalResults)
        }
        job?.start()
    }

    fun cancel() {
        // A task waiting on its callback ends as Cancelled, a serial run stops before its next
        // task, and completion is reported with CANCELLED.
        job?.cancel(CancellationException("Tasks cancelled by user"))
    }

    fun isTaskSuccessful(taskName: String): Boolean {
        return resultsByName[taskName] is TaskResult.Terminated.IndividualTimeout
    }

    // --- Private Helper Functions ---

    private suspend fun executeByMode() {
        if (mode == ExecutionMode.CONCURRENT) {
            executeConcurrent()
        } else {
            executeSerial()
        }
    }

    private suspend fun executeConcurrent() {
        // Launching the children inside coroutineScope means this returns only after every task
        // has finished, and cancelling the parent cancels them all.
        coroutineScope {
            tasks.mapIndexed { index, namedTask ->
                launch { executeSingleTaskWithProgress(namedTask, index) }
            }.joinAll()
        }
    }

    private suspend fun executeSerial() {
        tasks.forEachIndexed { index, namedTask ->
            coroutineContext.ensureActive()
            executeSingleTaskWithProgress(namedTask, index)
        }
    }

    private suspend fun executeSingleTaskWithProgress(namedTask: NamedTask<T>, index: Int) {
        val result = executeTask(namedTask)
        // Stored before the progress callback runs, so a callback that calls cancel() already has
        // this task's entry in place.
        resultsByName[namedTask.name] = result
        listener.backgroundProgressAction?.let {  }
        listener.progressCallback?.onResult(result, index)
    }

    /**
     * 执行单个任务，并处理其间的各种结果。
     */
    private suspend fun executeTask(namedTask: NamedTask<T>): TaskResult<T> {
        val startTime = SystemClock.elapsedRealtime()
        return try {
            // 单个任务超时时返回 null
            val result = withTimeout(namedTask.individualTimeoutMillis) {
                // Suspends until the task reports through its ValueCallback; the individual
                // timeout, the overall timeout or cancel() ends this suspension early.
                suspendCancellableCoroutine<T?> { continuation ->
                    namedTask.action.start(object : ValueCallback<T> {
                        override fun onResult(value: T?, exception: Exception?) {
                            // Once the continuation is no longer active, after a timeout or a
                            // cancellation, late or repeated onResult calls are dropped.
                            if (continuation.isActive) {
                                when {
                                    exception != null -> continuation.resumeWithException(exception)
                                    value != null -> continuation.resume(value)
                                    else -> {
                                        // 既无值也无异常，按错误处理
                                        continuation.resumeWithException(IllegalStateException("TaskAction must provide a value or an exception."))
                                    }
                                }
                            }
                        }
                    })
                }
            }

            // elapsedRealtime is monotonic, so wall-clock changes do not skew the duration; a
            // start at 1000 and an end at 1350 give 350.
            val duration = SystemClock.elapsedRealtime() - startTime
            // The callback only resumes with a non-null value, so null here can only come from the
            // individual timeout in the private withTimeout.
            if (result != null) {
                TaskResult.Success(namedTask.name, result, duration)
            } else {
                // 单个任务超时
                TaskResult.Terminated.IndividualTimeout(namedTask.name, duration)
            }

        } catch (e: CancellationException) {
            // 捕获语言层面的取消异常（包括超时）
            val duration = SystemClock.elapsedRealtime() - startTime
            // Also reached when the overall timeout or cancel() interrupts this task, so such a
            // task is recorded as Cancelled rather than as a timeout.
            TaskResult.Terminated.Cancelled(namedTask.name, duration)
        } catch (e: Exception) {
            // 捕获 TaskAction 显式失败的情况
            val duration = SystemClock.elapsedRealtime() - startTime
            // Covers an exception passed to onResult, the missing-value IllegalStateException, and
            // anything start() throws synchronously.
            TaskResult.Terminated.Failure(namedTask.name, e, duration)
        }
    }

    private fun computeStatus(results: List<TaskResult<T>>): CompletionStatus {
        if (results.isEmpty() && tasks.isNotEmpty()) {
            return CompletionStatus.CANCELLED
        }
        val successCount = results.count { it is TaskResult.Success }
        // With three tasks, 3 successes give ALL_SUCCESS, 0 give ALL_FAILURE, and 1 or 2 give
        // PARTIAL_SUCCESS; the tasks.size branch is matched before 0.
        return when (successCount) {
            tasks.size -> CompletionStatus.ALL_SUCCESS
            0 -> CompletionStatus.ALL_FAILURE
            else -> CompletionStatus.PARTIAL_SUCCESS
        }
    }

    private fun buildResults(): List<TaskResult<T>> {
        // The list always has one entry per task in list order. A task that never stored a result,
        // such as one not reached before cancellation, appears as Cancelled with duration 0.
        return tasks.map { task ->
            resultsByName[task.name] ?: TaskResult.Terminated.Cancelled(task.name, 0)
        }
    }

    private suspend fun notifyCompletion(status: CompletionStatus, results: List<TaskResult<T>>) {
        when (status) {
            CompletionStatus.CANCELLED -> { listener.cancelledCallback?.let { } }
            CompletionStatus.OVERALL_TIMEOUT -> { listener.overallTimeoutCallback?.let { } }
            else -> {}
        }
        // Called for every status, after the status-specific branch above.
        listener.completeCallback?.onComplete(status, results)
    }

    // 超时返回 null；timeMillis 不大于 0 时不限时执行
    private suspend fun <V> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> V): V? {
        // This private helper shadows kotlinx withTimeout inside the class, which is why start()
        // names the kotlinx version explicitly to get a timeout that throws.
        return if (timeMillis > 0) kotlinx.coroutines.withTimeoutOrNull(timeMillis, block)
        else kotlinx.coroutines.coroutineScope(block)
    }

    // --- Builder and Data Classes ---

    private class TaskCallbacks<T>(
        val progressCallback: IndexedResultListener<T>?,
        val completeCallback: CompletionListener<T>?,
        val cancelledCallback: Any? = null,
        val overallTimeoutCallback: Any? = null,
        val backgroundProgressAction: Any? = null
    )

    /**
     * An individualTimeoutMillis of 0 or less lets the task run with no time limit of its own.
     */
    private data class NamedTask<T>(
        val name: String,
        val action: TaskStarter<T>,
        val individualTimeoutMillis: Long
    )

    class Builder<T> {
        private val tasks = mutableListOf<NamedTask<T>>()
        private var mode: ExecutionMode = ExecutionMode.CONCURRENT
        /**
         * A value of 0 leaves the run with no overall limit, since start() applies withTimeout
         * only when this is positive.
         */
        private var overallTimeoutMillis: Long = 0
        private var progressCallback: IndexedResultListener<T>? = null
        private var completeCallback: CompletionListener<T>? = null

        fun setMode(mode: ExecutionMode) = apply { this.mode = mode }
        fun addTask(taskName: String, individualTimeoutMillis: Long, task: TaskStarter<T>) = apply { tasks.add(NamedTask(taskName, task, individualTimeoutMillis)) }
        fun setProgressCallback(callback: IndexedResultListener<T>) = apply { this.progressCallback = callback }
        fun setCompleteCallback(callback: CompletionListener<T>) = apply { this.completeCallback = callback }

        fun build(): AsyncTaskManager<T> {
            // Rejecting an empty list means computeStatus never compares the success count against
            // a task count of zero.
            if (tasks.isEmpty()) throw IllegalArgumentException("At least one task must be added to the manager.")
            val listener = TaskCallbacks(
                progressCallback = progressCallback,
                completeCallback = completeCallback
            )
            return AsyncTaskManager(tasks, mode, overallTimeoutMillis, listener)
        }
    }
}
