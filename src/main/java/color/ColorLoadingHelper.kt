package color

import app.achievement2.FutureArchReachCheckHelper

/** The colouring screen's loading page: what it shows is made ready before a picture is opened. */
object ColorLoadingHelper {

    /** Starts loading the medal images that the loading page of the colouring screen shows. */
    fun preload() {
        FutureArchReachCheckHelper.preLoadCanFinishAch()
    }
}
