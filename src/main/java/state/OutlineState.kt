package state

/** Whether the picture being coloured is drawn with outlined regions (ColorConfig.outlined). */
object OutlineState {
    @Volatile
    var isOutlined = false
        private set

    fun setOutlined(outlined: Boolean) {
        isOutlined = outlined
    }
}
