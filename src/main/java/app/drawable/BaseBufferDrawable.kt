package app.drawable

/**
 * A drawable that paints from a buffer of its own; subclasses draw it and drop it when the bounds
 * change. refresh() redraws.
 */
abstract class BaseBufferDrawable : BaseDrawable(), Refreshable {
    override fun refresh() = invalidateSelf()
}
