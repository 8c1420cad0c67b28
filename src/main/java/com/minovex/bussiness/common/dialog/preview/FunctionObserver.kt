/*
 * Adapts a Kotlin function into a LiveData Observer whose equality and hash follow the wrapped
 * function, so wrappers around the same function match.
 */
package com.minovex.bussiness.common.dialog.preview

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: Function1<T?, Unit>) : Observer<T?>,
    FunctionAdapter {

    override val functionDelegate = function

    override fun equals(other: Any?): Boolean {

        // Any other observer that also exposes a function delegate compares by that delegate.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: T?) = function.invoke(value)

}
