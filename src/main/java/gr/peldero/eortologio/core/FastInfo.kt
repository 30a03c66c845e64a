/*
 * The fasting verdict for a day: its level, a readable reason, and the fast period it falls in, if
 * any.
 */
package gr.peldero.eortologio.core

data class FastInfo(
    val level: FastLevel,
    val reason: String,
    val period: FastPeriod? = null,
)
