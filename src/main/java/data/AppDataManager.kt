package data

/**
 * Launch step of the splash for the app's data. Nothing in this tree names work for it yet.
 */
object AppDataManager {
    fun init() {}
}
