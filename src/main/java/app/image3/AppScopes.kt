package app.image3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

object AppScopes {
    /** The object itself, as callers reach it through instance. */
    val instance: AppScopes get() = this

    val globalScope: CoroutineScope = MainScope()

    @JvmName("globalScopeFn")
    fun getGlobalScope(): CoroutineScope = globalScope

    val mainScope = object : CoroutineScope {
        // The getter runs on every read, so each access builds a new context from SupervisorJob() plus
        // the dispatcher.
        override val coroutineContext: CoroutineContext
            get() = SupervisorJob().plus(Dispatchers.Main)

    }
    val ioScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = SupervisorJob().plus(Dispatchers.IO)
    }
}
