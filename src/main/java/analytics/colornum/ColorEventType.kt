/*
 * Lists the events of the coloring screen that feed per-number timing and counters.
 */
package analytics.colornum

enum class ColorEventType {
    USE_HINT,
    MANUAL_SELECT_NUM,
    AUTO_SELECT_NUM,
    LONG_PRESS_SELECT_NUM,
    BREAK,
    LEAVE,
    NUM_START,
    TRANSFORM_START,
    TRANSFORM_END,
    FILL,
    NUM_END,
    BACK
}
