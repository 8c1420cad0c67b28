package model

/** Marks a data class that is read from and written to JSON with Gson. */
interface BaseModel
