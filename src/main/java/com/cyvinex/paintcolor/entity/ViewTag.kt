/*
 * Lists the fixed set of tags that a view can be marked with.
 */
package com.cyvinex.paintcolor.entity

enum class ViewTag {
    NUM,
    LINE,
    EDIT,
    HINT,
    ANIMATION,
    BACKGROUND,
    CUSTOM
}
