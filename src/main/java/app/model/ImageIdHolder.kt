/*
 * Holds a nullable image id privately and exposes no accessor.
 */
package app.model

class ImageIdHolder(private val imageId: String?)
