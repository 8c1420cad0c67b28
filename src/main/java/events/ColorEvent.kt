package events

/** Sync news for the open colouring page (posted on EventBus by SyncManager). */
enum class ColorEventType { EXIT_COLOR, UPDATE_HINT }

class ColorEvent(val type: ColorEventType)
