/*
 * Generic conversion contract whose list overload maps each item in order through the single-item
 * map.
 */
package com.almevia.android.ads.internal.data.mapper

internal interface Mapper<S, T> {
    fun map(source: S): T

    fun map(source: List<S>): List<T> = source.map(::map)
}
