/*
 * Lists five item modes for this package, with no behaviour of its own.
 */
package category

enum class ItemMode {
    NORMAL,
    NO_DRAG,
    SELECTED,
    EDIT,
    DRAGING,
}
