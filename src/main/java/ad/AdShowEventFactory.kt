/*
 * Builds, without sending, a HintBtnClickEvent that describes an ad show from its position,
 * placement, placement type and show id.
 */
package ad

import app.event.HintBtnClickEvent

class AdShowEventFactory {

    companion object{

        /**
         * factory to create ad show event
         */
        fun createAdShowEvent(pos:String,
                              placement:String,
                              placementType:String,
                              adShowId:String):HintBtnClickEvent{
            // Each setter's result feeds the next, so the returned object is whatever the last
            // setter returns.
            return HintBtnClickEvent()
                    .setPosition(pos)
                    .setPlacement(placement)
                    .setPlacementType(placementType)
                    .setAdShowId(adShowId)
        }
    }

}
