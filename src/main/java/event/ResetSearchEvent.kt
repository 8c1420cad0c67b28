package event

/** EventBus event on which the library lets its search entry show again on scroll. */
class ResetSearchEvent
