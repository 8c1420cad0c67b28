/*
 * Three fill modes, each tied to a lowercase string value.
 */
package app.fillmode

enum class FillMode(val mode: String) {
    EXP("exp"),
    FULL("full"),
    BLANK("blank");
}
