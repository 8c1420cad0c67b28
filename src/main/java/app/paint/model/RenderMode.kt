package app.paint.model

/**
 * 渲染模式配置
 */
enum class RenderMode {
    /**
     * Each BitmapPattern picks one of these for its bitmap.
     */
    REPEAT, // 平铺显示
    FULL_FILL        // 铺满填充
}
