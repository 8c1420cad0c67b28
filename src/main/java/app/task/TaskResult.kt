package app.task

import com.minovex.adsdk.inhouse.task.CompletionStatus

/** Outcome of one named task of an AsyncTaskManager. */
sealed class TaskResult<out T>(val taskName: String, val durationMillis: Long) {
    class Success<T>(taskName: String, val value: T?, durationMillis: Long) : TaskResult<T>(taskName, durationMillis)

    /** The task ended without a value; cause says why. */
    sealed class Terminated<out T>(taskName: String, durationMillis: Long, val cause: Throwable?) : TaskResult<T>(taskName, durationMillis) {
        class IndividualTimeout(taskName: String, durationMillis: Long) : Terminated<Nothing>(taskName, durationMillis, null)
        class Cancelled(taskName: String, durationMillis: Long) : Terminated<Nothing>(taskName, durationMillis, null)
        class Failure(taskName: String, cause: Throwable, durationMillis: Long) : Terminated<Nothing>(taskName, durationMillis, cause)
    }

    override fun toString() = "${javaClass.simpleName}($taskName, ${durationMillis}ms)"
}

/** A task reports its value, or the exception it failed with. */
fun interface ValueCallback<T> {
    fun onResult(value: T?, exception: Exception?)
}

/** Starts a task; the task answers once through the callback. */
fun interface TaskStarter<T> {
    fun start(callback: ValueCallback<T>)
}

/** Called as each task ends, with the task's index in the group. */
fun interface IndexedResultListener<T> {
    fun onResult(result: TaskResult<T>, index: Int)
}

/** Called once the whole group has ended. */
fun interface CompletionListener<T> {
    fun onComplete(status: CompletionStatus, results: List<TaskResult<T>>)
}
