package contract

/**
 * Told by SkinManager.notifyObservers that the skin changed, so it can apply the new one.
 */
interface CollectContract {
    fun changeTheme()
}
