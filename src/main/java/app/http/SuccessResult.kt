/*
 * A SUCCESS resource that holds its data privately and no throwable.
 */
package app.http

open class SuccessResult<T>(private val successData: T) : Resource(Status2.SUCCESS, null)
