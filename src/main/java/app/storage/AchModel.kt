package app.storage

/** Marks the app's JSON data classes (read and written with Gson). */
interface AchModel
