package app.model

/** Posted by NetworkChangeReceiver when the connection comes back; the collections screen reloads. */
class NetChangeEvent
