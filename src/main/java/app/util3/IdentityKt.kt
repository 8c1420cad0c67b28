package app.util3

/**
 * 等同于 `{ it }` ， 方便方法引用。
 */
public fun <T> identity(input: T): T {
    return input
}

/**
 * Same as identity; returns its argument unchanged.
 */
public fun <T>same(instance: T): T = instance
