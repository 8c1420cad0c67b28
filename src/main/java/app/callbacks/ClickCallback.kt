package app.callbacks

/** A list item's click: the item's data and four values of where and how it was tapped. */
typealias ClickCallback<A, B, C, D, E, R> = (A, B, C, D, E) -> R
