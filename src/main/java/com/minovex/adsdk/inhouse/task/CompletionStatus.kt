package com.minovex.adsdk.inhouse.task

/**
 * Overall outcome of a group of tasks.
 */
enum class CompletionStatus {
    /** 所有任务都成功了 */
    ALL_SUCCESS,

    /** 部分任务成功了 */
    PARTIAL_SUCCESS,

    /** 所有任务都失败了 */
    ALL_FAILURE,

    /** 被取消了 */
    CANCELLED,

    /** 超时了 */
    OVERALL_TIMEOUT
}
