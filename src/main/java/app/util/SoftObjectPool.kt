/*
 * Caches one lazily created object behind a soft reference, checks it on each get and hands
 * discarded objects to the recycler. When the cached object fails the checker, get recycles it and
 * builds a new one from the creator, while recycle drops the cached object on demand.
 */
package app.util

import app.log.Log
import java.lang.ref.SoftReference

class SoftObjectPool<T : Any>(
    private val creator: () -> T?,
    private val checker: (T) -> Boolean,
    private val recycler: (T) -> Unit
) {
    private var reference: PoolReference? = null
    fun get(): T? {
        var ref = reference?.get()

        if (ref != null && !checker(ref)) {
            Log.debug(TAG, "invalid: $ref")

            // Clearing the strong field first stops finalize from recycling the same object a
            // second time.
            reference?.value = null
            reference = null
            recycler(ref)
            ref = null
        }
        if (ref == null) {
            return try {
                creator()?.also { ref ->
                    Log.debug(TAG, "create: $ref")
                    reference = PoolReference(ref)
                }
            } catch (t: Throwable) {
                // When the creator throws, the error is reported and get returns null.
                ErrorReporter.report(t)
                null
            }
        }
        return ref
    }

    fun recycle() {
        reference?.let { ref ->
            reference = null
            ref.get()?.let { obj ->
                Log.debug(TAG, "recycle: $obj")
                ref.value = null
                recycler(obj)
            }
        }
    }

    private inner class PoolReference(reference: T) : SoftReference<T>(reference) {
        var value: T? = reference

        /**
         * Recycles only when value is still set, that is, when get or recycle never handled this
         * object.
         */
        protected fun finalize() {
            value?.let { obj ->
                Log.debug(TAG, "finalize: $obj")
                recycler(obj)
            }
        }
    }

    private companion object {
        private const val TAG = "CustomReference"
    }
}
