/*
 * Shows one month of the animated calendar, passing MonthGrid the date held in the shared selected
 * state; picking a date writes it back into that state, so the grid recomposes with the new
 * selection.
 */
package gr.peldero.eortologio.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import gr.peldero.eortologio.core.DayProvider
import java.time.LocalDate
import java.time.YearMonth

/** Animated content of the calendar: shows the [MonthGrid] for the given month. */
class CalendarMonthContent(
    private val today: LocalDate,
    private val provider: DayProvider,
    private val selected: MutableState<LocalDate>,
) {
    @Composable
    fun AnimatedContentScope.invoke(month: YearMonth) {
        val date = selected.value

        // Remembered with selected as the key, so recompositions reuse the same callback while the
        // same state object is passed in.
        val onDateSelected: (LocalDate) -> Unit = remember(selected) { { selected.value = it } }
        MonthGrid(
            month = month,
            selected = date,
            today = today,
            provider = provider,
            onDateSelected = onDateSelected,
        )
    }
}
