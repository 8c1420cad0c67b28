/*
 * Holds two change flags, and the second defaults to false.
 */
package app.model

class PlanChangeState(val changed: Boolean, val kolCustomPicPlanChanged: Boolean = false)
