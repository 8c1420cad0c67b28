package app.extensions

/** The string of this resource id (see [getStringRes]). */
fun Int.getStringRes(): String = getStringRes(this)
