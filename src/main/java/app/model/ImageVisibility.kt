/*
 * Carries a show flag; imgId is only a constructor parameter and is never stored.
 */
package app.model

class ImageVisibility(val show: Boolean, imgId: String? = null)
