package skinattr

/**
 * One skinned attribute of a view: [name] is "background" or "src", [resId] the drawable that the
 * current skin supplies for it.
 */
data class SkinAttribute(val name: String, val resId: Int)
