package sync

/** Posted on the event bus once the user's data has been synced or dropped, so the lists reload. */
class UserSyncEvent
