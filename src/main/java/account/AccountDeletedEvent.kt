package account

/** Posted on the event bus when the user logs in, logs out or deletes the account. */
class AccountDeletedEvent(val action: AccountAction)
