/*
 * Lists the four states a Resource can be constructed with.
 */
package app.http

enum class Status2 {
    SUCCESS,
    ERROR,
    LOADING,
    LOADED
}
