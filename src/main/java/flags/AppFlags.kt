package flags

/**
 * Process-wide switch, cleared by RootApplication.attachBaseContext before the boot install.
 */
object AppFlags {
    @JvmField
    @Volatile
    var enabled = true
}
