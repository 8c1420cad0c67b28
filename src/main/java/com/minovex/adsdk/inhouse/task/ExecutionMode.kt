/*
 * Names two ways to run tasks: together or one at a time.
 */
package com.minovex.adsdk.inhouse.task

enum class ExecutionMode {
    /** 并发执行模式：所有任务立即开始并发执行 */
    CONCURRENT,

    /** 串行执行模式：前一个任务完成后才开始下一个任务 */
    SERIAL
}
