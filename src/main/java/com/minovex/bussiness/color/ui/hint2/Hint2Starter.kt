/*
 * A single entry point for starting a hint, shared by the panels and the wrapper.
 */
package com.minovex.bussiness.color.ui.hint2

interface Hint2Starter {
    fun start()
}
