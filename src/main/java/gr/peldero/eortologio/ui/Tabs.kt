package gr.peldero.eortologio.ui

/** Tab indices. */
object Tabs {
    /**
     * Values run 0 to 6 with no gaps or repeats.
     */
    const val TODAY = 0
    const val CALENDAR = 1
    const val SUNDAYS = 2
    const val NAMES = 3

    /** The fasting tab. */
    const val FASTS = 4

    /** The blog tab. */
    const val BLOG = 5

    /** The settings tab. */
    const val SETTINGS = 6
}
