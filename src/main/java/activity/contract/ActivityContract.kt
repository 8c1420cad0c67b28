package activity.contract

import android.content.Context
import android.content.Intent

/**
 * An abstract class that represents a contract for starting activities and retrieving their results.
 *
 * Subclasses should implement [createIntent]
 *
 * @param I Input type that will be passed to [createIntent]
 * @param O Output type that will be returned from [parseResult]
 */
abstract class ActivityContract<I, O> {

    /**
     * Holds the result of the contract.
     */
    class Result<T>(
        private val value: T
    ) {
        /**
         * Wrapping the value lets getSynchronousResult return a null O inside a Result, distinct
         * from returning no Result at all.
         */
        fun getValue(): T = value
    }

    /**
     * Create an intent that can be used to start an Activity for result.
     *
     * @param context context
     * @param input the input required for this contract
     * @return an intent
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert the result code and intent of the started activity to the output type
     *
     * @param resultCode the result code
     * @param intent the returned intent
     * @return parsed result
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result available without starting an activity; none by default.
     */
    open fun getSynchronousResult(context: Context, input: I): Result<O>? {
        // An override returning a non-null Result supplies the output without starting an
        // activity.
        return null
    }
}
