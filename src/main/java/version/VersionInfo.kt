/*
 * Returns a hard-coded version string from a singleton object.
 */
package version

object VersionInfo {
    fun getVersion(): String {
        return "1.2.0"
    }
}
