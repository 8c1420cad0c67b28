/*
 * Copies a video entity into the domain Video field for field, with no conversion or checks; named
 * arguments tie each flag to its own field whatever the constructor order.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.VideoItemEntity
import com.almevia.android.ads.internal.domain.Video

internal object VideoEntityDataMapper : Mapper<VideoItemEntity, Video> {

    override fun map(source: VideoItemEntity): Video {
        return source.run {
            Video(
                videoUrl = videoUrl,
                coverUrl = coverUrl,
                isVertical = isVertical,
                isPlayAutomatically = isPlayAutomatically,
                isLoop = isLoop,
                isMute = isMute,
                isVideoClickable = isVideoClickable,
                isPlayOnLandingPage = isPlayOnLandingPage
            )
        }
    }
}
