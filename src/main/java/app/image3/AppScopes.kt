package app.image3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.x2_2

object AppScopes {
    val globalScope: CoroutineScope = MainScope()

    val mainScope = object : CoroutineScope {
        // The getter runs on every read, so each access builds a new context from x2_2.b() plus
        // the dispatcher.
        override val coroutineContext: CoroutineContext
            get() = x2_2.b().plus(Dispatchers.b())

    }
    val ioScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = x2_2.b().plus(Dispatchers.a())
    }
}
