/*
 * Pairs an optional state to remove with a callback taking an Int state.
 */
package app.music

class StateChangeHolder(
    val removeState: Int?,
    val stateChange: (state: Int) -> Unit
)
