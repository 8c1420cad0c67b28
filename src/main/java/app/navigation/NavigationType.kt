package app.navigation

/** Navigation type */
enum class NavigationType {
    /**
     * Dialog does not hide, record, cap or animate the current fragment.
     */
    Normal, Dialog
}
