/*
 * Wraps a failure and its possibly null cause as an ERROR resource.
 */
package app.http

class ErrorResult(error: Throwable?) : Resource(Status2.ERROR, error)
