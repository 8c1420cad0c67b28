/*
 * Marks loading as finished with a LOADED resource and no throwable.
 */
package app.http

class LoadedResult : Resource(Status2.LOADED, null)
