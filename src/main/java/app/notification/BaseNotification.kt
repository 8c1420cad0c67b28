/*
 * Defines the shared steps for building a local notification. Subclasses supply the title, the
 * content and an optional large icon, and buildNotification picks a style from them. A non-null
 * icon gives a big-picture notification showing that bitmap. A null icon falls back to the
 * big-text style, with the launcher notify drawable as the large icon. Subclasses override
 * buildNotification to add their own conditions and return false to skip posting.
 */
package app.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import app.res.DrawableIds

/**
 * 抽象基类，定义通知构建流程
 */
abstract class BaseNotification {

    private val tag = "LocalNotification"

    abstract fun getContent(context: Context): String

    abstract fun createLargeIcon(context: Context, extra: Map<String, String>?): Bitmap?

    abstract fun getTitle(context: Context): String

    /**
     * 模板方法：统一处理通知构建
     */
    open fun buildNotification(
        context: Context,
        extra: Map<String, String>?,
        builder: NotificationCompat.Builder,
    ): Boolean {
        val bitmap = createLargeIcon(context, extra)
        // 2 equals NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2)
        if (bitmap == null) {
            applyBigTextStyle(builder,
                BitmapFactory.decodeResource(context.resources, DrawableIds.ic_launcher_notify)
                , getTitle(context), getContent(context))
        } else {
            applyPictureStyle(builder, bitmap, getTitle(context), getContent(context))
        }
        // The base version always reports success; only overrides return false.
        return true
    }

    protected open fun applyPictureStyle(
        builder: NotificationCompat.Builder,
        mBitmap: Bitmap?, title: String?, contentTitle: String?,
    ) {
        // Both styles set auto-cancel, an empty ticker and the same small icon. The picture style
        // shows the bitmap both as the large icon and as the expanded picture.
        builder.setTicker("").setContentTitle(title)
            .setContentText(contentTitle)
            .setSmallIcon(DrawableIds.ic_notify)
            .setLargeIcon(mBitmap)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(mBitmap))
            .setAutoCancel(true)
    }

    protected open fun applyBigTextStyle(
        builder: NotificationCompat.Builder,
        mBitmap: Bitmap?, title: String?, contentTitle: String?,
    ) {
        builder.setTicker("").setContentTitle(title)
            .setContentText(contentTitle)
            .setLargeIcon(mBitmap)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentTitle))
            .setSmallIcon(DrawableIds.ic_notify)
            .setAutoCancel(true)
    }
}
