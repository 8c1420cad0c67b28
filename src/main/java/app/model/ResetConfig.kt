/*
 * Holds one directReset flag, which is false unless passed.
 */
package app.model

class ResetConfig(val directReset: Boolean = false) {
}
