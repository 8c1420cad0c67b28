/*
 * Value type of six strings; data class equality compares every field.
 */
package com.almevia.mes.android.data

data class AppSignal(
    val name: String,
    val bundle: String,
    val ver: String,
    val domain: String,
    val page: String,
    val ppid: String
)
