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
 * ([openPostLink], its link), a Sunday's readings ([openReadingDay], epoch day), a day's details
 * ([openDetailDay], epoch day). Otherwise [tab] picks the screen. Passing null to [onOpenReadingDay] or
 * [onOpenPostLink] closes that overlay. Each tab's saveable state is kept while an overlay covers it.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
fun AppContent(
    openPostLink: String?,
    openReadingDay: Long?,
    openDetailDay: Long?,
    provider: DayProvider,
    settings: SettingsStore,
    onOpenReadingDay: (Long?) -> Unit,
    onOpenDayDetail: (Long) -> Unit,
    onCloseDayDetail: () -> Unit,
    onOpenLectionary: () -> Unit,
    onOpenPostLink: (String?) -> Unit,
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
            openPostLink != null -> {
                val title = remember(openPostLink) {
                    BlogFeed.cached(context).firstOrNull { it.link == openPostLink }?.title.orEmpty()
                }
                BlogPostScreen(title, openPostLink, onBack = { onOpenPostLink(null) })
            }
            openReadingDay != null -> ReadingScreen(LocalDate.ofEpochDay(openReadingDay), onBack = { onOpenReadingDay(null) })
            openDetailDay != null -> DayDetailScreen(
                provider.day(LocalDate.ofEpochDay(openDetailDay)),
                settings,
                onBack = onCloseDayDetail,
                onOpenReadings = { onOpenReadingDay(openDetailDay) },
            )
            else -> tabStates.SaveableStateProvider(tab) {
                when (tab) {
                    Tabs.TODAY -> TodayScreen(day, nextFeast, settings, onOpenDayDetail, onOpenLectionary)
                    Tabs.CALENDAR -> CalendarScreen(provider, onOpenDayDetail)
                    Tabs.SUNDAYS -> SundaysScreen(onOpenReading = { onOpenReadingDay(it.toEpochDay()) })
                    Tabs.NAMES -> NamesScreen(settings)
                    Tabs.FASTS -> FastsScreen(provider)
                    Tabs.BLOG -> BlogScreen(onOpenPost = { onOpenPostLink(it.link) })
                    else -> SettingsScreen(settings)
                }
            }
        }
    }
}
