/*
 * Theme choices stored by name; unknown stored values become SYSTEM.
 */
package gr.peldero.eortologio

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK,
}
