package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.blog.BlogFeed
import gr.peldero.eortologio.core.DayInfo
import gr.peldero.eortologio.core.DayProvider
import java.time.LocalDate

/**
 * The body under the bottom bar. An open overlay wins, the most specific first: a blog post
 * ([openProse], its link), a Sunday's readings ([openSaint], epoch day), a day's details
 * ([openYear], epoch day). Otherwise [tab] picks the screen. Passing null to [onOpenSaint] or
 * [onOpenProse] closes that overlay. Each tab's saveable state is kept while an overlay covers it.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
fun AppContent(
    openProse: String?,
    openSaint: Long?,
    openYear: Long?,
    provider: DayProvider,
    settings: SettingsStore,
    onOpenSaint: (Long?) -> Unit,
    onOpenYear: (Long) -> Unit,
    onCloseYear: () -> Unit,
    onOpenLectionary: () -> Unit,
    onOpenProse: (String?) -> Unit,
    onOpenService: (String) -> Unit,
    day: DayInfo,
    nextFeast: Pair<LocalDate, String>,
    tab: Int,
    padding: PaddingValues,
) {
    val context = LocalContext.current
    val tabStates = rememberSaveableStateHolder()
    Box(Modifier.fillMaxSize().padding(padding)) {
        when {
            openProse != null -> {
                val title = remember(openProse) {
                    BlogFeed.cached(context).firstOrNull { it.link == openProse }?.title.orEmpty()
                }
                BlogPostScreen(title, openProse, onBack = { onOpenProse(null) })
            }
            openSaint != null -> ReadingScreen(LocalDate.ofEpochDay(openSaint), onBack = { onOpenSaint(null) })
            openYear != null -> DayDetailScreen(
                provider.day(LocalDate.ofEpochDay(openYear)),
                settings,
                onBack = onCloseYear,
                onOpenReadings = { onOpenSaint(openYear) },
            )
            else -> tabStates.SaveableStateProvider(tab) {
                when (tab) {
                    Tabs.TODAY -> TodayScreen(day, nextFeast, settings, onOpenYear, onOpenLectionary)
                    Tabs.CALENDAR -> CalendarScreen(provider, onOpenYear)
                    Tabs.SUNDAYS -> SundaysScreen(onOpenReading = { onOpenSaint(it.toEpochDay()) })
                    Tabs.NAMES -> NamesScreen(settings)
                    Tabs.FASTS -> FastsScreen(provider)
                    Tabs.BLOG -> BlogScreen(onOpenPost = { onOpenProse(it.link) })
                    else -> SettingsScreen(settings)
                }
            }
        }
    }
}
