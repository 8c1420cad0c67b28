package event

/** Gives the library's floating search bar its chance again (it shows on the next scroll). */
class ResetSearchEvent
