/*
 * Starter guide steps; the loading guide sets STEP_COLOR_LOADING, then STEP_UNKNOWN.
 */
package app.guide

/** 新手引导步骤 */
enum class GuideStep {
    STEP_UNKNOWN,
    STEP_COLOR_LOADING,
    STEP_ONE_ZOOM,
    STEP_ONE_NUM,
    STEP_TWO,
    STEP_THREE,
    STEP_END
}
