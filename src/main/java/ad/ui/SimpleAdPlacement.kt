/*
 * A concrete AdPlacement that adds nothing beyond the base behaviour.
 */
package ad.ui

class SimpleAdPlacement : AdPlacement {
    constructor(placementID: String?, adFrom: String?) : super(placementID, adFrom)
}
