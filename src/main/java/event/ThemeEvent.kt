package event

/** EventBus event on which home re-checks its achievement float (debug popups). */
class ThemeEvent
