/*
 * Adapts a one-argument Kotlin function into a LiveData Observer. Equality and hash code follow
 * the wrapped function, so any Observer that is also a FunctionAdapter and delegates to an equal
 * function compares equal.
 */
package com.belvidor.akiyama.ui.activities.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper(private val function: Function1<in Any?, Unit>) 
    : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()
}
