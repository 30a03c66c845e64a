package gr.peldero.eortologio.core

import java.time.LocalDate

/**
 * The Gospel (and apostle, where one exists) read on a given Sunday, with a
 * short title. apostle is null for days that have no Epistle reading.
 */
data class SundayReading(
    val date: LocalDate,
    val title: String,
    val apostle: BibleRef?,
    val gospel: BibleRef,
)
