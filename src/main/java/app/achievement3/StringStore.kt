/*
 * Holds one process-wide mutable string that starts empty.
 */
package app.achievement3

object StringStore {

    // 外界需要保证同步
    var value = ""
}
