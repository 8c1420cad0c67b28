package content

import java.util.concurrent.CancellationException

// Walks the chain of cancellation causes to the first other cause; a self-referencing
// cause or a chain that ends without one yields the receiver.
internal fun Throwable.unwrapCancellationCause(): Throwable {
    var current: Throwable? = this
    while (current is CancellationException) {
        // A cause that points to itself would loop forever, so the receiver is returned.
        if (current == current.cause) return this
        current = current.cause
    }

    return if (current != null) current else this
}
