/*
 * Update behaviour choices with Greek labels; autoUpdateEnabled is false only for OFF.
 */
package gr.peldero.eortologio

enum class UpdateMode {
    SILENT,
    CONFIRM,
    OFF,
    ;

    val label: String
        get() = when (this) {
            SILENT -> "Σιωπηλή"
            CONFIRM -> "Με επιβεβαίωση"
            OFF -> "Κλειστή"
        }
}
