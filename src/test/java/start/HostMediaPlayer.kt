package start

import android.media.MediaPlayer
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The host decodes no sound: Robolectric's player refuses a source it has no media info for, and
 * its start() then throws on the player's thread. Every source here counts as a track that outlasts
 * any test's clock: a short looping one, with the clock moved on past its end, completes again and
 * again in one looper step (robolectric.properties lists this shadow for all tests).
 */
@Implements(MediaPlayer::class)
class HostMediaPlayer : ShadowMediaPlayer() {
    override fun doSetDataSource(dataSource: DataSource) {
        if (getMediaInfo(dataSource) == null) addMediaInfo(dataSource, MediaInfo(Int.MAX_VALUE, 0))
        super.doSetDataSource(dataSource)
    }
}
