/*
 * Pairs an image id with an alpha value, and has no logic.
 */
package app.model

class ImageAlphaSpec(val id: String, val alpha: Float)
