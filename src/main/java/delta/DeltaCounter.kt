/*
 * Counter whose plus operator adds an Int into count in place and returns nothing.
 */
package delta

data class DeltaCounter(var count: Int = 0) {

    operator fun plus(that: Int) {
        this.count += that
    }
}
