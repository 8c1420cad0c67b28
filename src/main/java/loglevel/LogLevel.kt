package loglevel

/** How much an SDK logs; SILENCE logs nothing. */
enum class LogLevel { DEBUG, INFO, ERROR, SILENCE }
