package app.logging2

import java.io.File

/**
 * 公共日志接口
 */
interface Logger2 {
    /**
     * Each level takes a tag plus any number of nullable message parts.
     */
    fun d(tag: String?, vararg msg: Any?)
    fun i(tag: String?, vararg msg: Any?)
    fun w(tag: String?, vararg msg: Any?)
    fun e(tag: String?, vararg msg: Any?)

    companion object {
        /**
         * 获取指定模块的 Logger 实例
         * @param module 模块名称，用于区分不同模块的日志
         * @return 对应模块的 Logger2 实例
         */
        fun getLogger(module: String): Logger2 {
            return FileLogger.forModel(module)
        }

        /**
         * 导出指定时间段内的日志文件
         * @param startTime 开始时间
         * @param endTime 结束时间
         * @param callback 导出完成后的回调函数，返回导出的文件
         */
        fun exportLogs(startTime: Long, endTime: Long, callback: (File?) -> Unit) {
            // The exported File may be null, so the callback must handle null.
            FileLogger.exportLogs(startTime, endTime, callback)
        }

        /**
         * 初始化日志系统
         * @param printLevel 控制台输出的日志级别
         * @param storeLevel 文件存储的日志级别
         * @param storePath 日志文件存储路径
         * @param storeTime 日志文件保留时长
         * @param storeSize 日志文件存储空间上限
         */
        fun init(printLevel: Int, storeLevel: Int, storePath: File, storeTime: Long, storeSize: Long) {
            // Arguments are forwarded unchanged; units of storeTime and storeSize are whatever
            // FileLogger expects.
            FileLogger.init(printLevel, storeLevel, storePath, storeTime, storeSize)
        }
    }
}
