package account

/** What happened to the signed-in account. */
enum class AccountAction { LOGIN, LOGOUT, DELETE }
