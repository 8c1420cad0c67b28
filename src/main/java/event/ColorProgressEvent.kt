package event

/** A picture's colouring progress (0..1), posted when its thumbnail has flown back to the list. */
class ColorProgressEvent(val imageId: String, val progress: Float)
