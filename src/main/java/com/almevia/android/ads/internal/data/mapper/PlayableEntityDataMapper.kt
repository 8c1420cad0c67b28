/*
 * Converts a playable entity's raw strings into domain enums, using fallbacks instead of failing
 * when a string names no enum constant.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.PlayableItemEntity
import com.almevia.android.ads.internal.domain.Playable
import com.almevia.android.ads.internal.domain.PlayableActionBarFormat
import com.almevia.android.ads.internal.domain.PlayableClickAreaMode
import com.almevia.android.ads.internal.domain.PlayableTapToTryFormat

internal object PlayableEntityDataMapper : Mapper<PlayableItemEntity, Playable> {

    override fun map(source: PlayableItemEntity): Playable {
        return source.run {
            // Only the action bar format is uppercased before lookup, and it becomes null rather
            // than a default when it matches nothing.
            Playable(
                url,
                try {
                    // valueOf needs an exact, case-sensitive match, so "media" or an empty string
                    // throws and takes the MEDIA fallback; the tap-to-try format falls back to
                    // ANIM the same way.
                    PlayableClickAreaMode.valueOf(clickAreaMode)
                } catch (e: IllegalArgumentException) {
                    PlayableClickAreaMode.MEDIA
                },
                try {
                    PlayableTapToTryFormat.valueOf(tapToTryFormat)
                } catch (e: IllegalArgumentException) {
                    PlayableTapToTryFormat.ANIM
                },
                runCatching { PlayableActionBarFormat.valueOf(actionBarFormat.uppercase()) }.getOrNull()
            )
        }
    }
}
