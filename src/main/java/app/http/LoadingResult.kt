/*
 * Marks work in progress with a LOADING resource and no throwable.
 */
package app.http

class LoadingResult : Resource(Status2.LOADING, null)
