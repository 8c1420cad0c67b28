package app.storage

import android.content.Context
import android.media.AudioManager

object AudioStatus {
    /** The music stream's volume, 0 when there is no audio service. */
    fun getMusicVolume(context: Context): Int =
        (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
}
