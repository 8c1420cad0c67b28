package app.model

/** Posted by AldaTixHelper with the ids of the activity contents whose cards need rebinding. */
class AldaTixEvent(val contentIds: Set<String>)
