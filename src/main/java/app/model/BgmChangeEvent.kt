package app.model

/** Posted by the settings screen when the music switch changes; screens showing a music button refresh it. */
class BgmChangeEvent
