/*
 * Hosts the app's top-level screen. It picks the light or dark theme from settings and holds the
 * current date, the selected tab and any open overlay (day details, Sunday readings, a post) as
 * state. It passes that state, with callbacks that change it, to AppContent. A bottom navigation
 * bar switches among the three primary tabs, and its last item opens a bottom sheet of tiles for
 * the remaining tabs. Back presses, the status bar icon colour and the bar's visibility all follow
 * the same overlay state, and launch effects run an update check and roll the date over at
 * midnight.
 */
package gr.peldero.eortologio.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material.icons.outlined.NoFood
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.ThemeMode
import gr.peldero.eortologio.UpdateMode
import gr.peldero.eortologio.core.DayProvider
import gr.peldero.eortologio.core.OrthodoxYear
import gr.peldero.eortologio.ui.theme.EortologioTheme
import gr.peldero.eortologio.ui.theme.Olive
import gr.peldero.eortologio.ui.theme.gold
import gr.peldero.eortologio.ui.theme.sky
import gr.peldero.eortologio.ui.theme.wine
import gr.peldero.eortologio.update.Updates
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.delay

/**
 * Builds the whole UI from settings; a non-null startTab selects a tab on entry and, through the
 * effect below, overrides a saved tab each time it changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongParameterList")
@Composable
fun EortologioApp(settings: SettingsStore, startTab: Int? = null) {
    val systemDark = isSystemInDarkTheme()
    // SYSTEM follows the device setting read just above, while LIGHT and DARK ignore it.
    val darkTheme = when (settings.themeMode) {
        ThemeMode.SYSTEM -> systemDark
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }

    EortologioTheme(darkTheme = darkTheme) {
        val oldCalendar = settings.oldCalendar
        // Rebuilt only when oldCalendar changes, reading calendarOffset at that moment; day below
        // is recomputed whenever the provider or the date changes.
        val provider = remember(oldCalendar) { DayProvider(settings.calendarOffset) }
        // Plain remember, so after recreation the date starts again at the current day rather than
        // a saved one.
        var date by remember { mutableStateOf(LocalDate.now()) }
        // Saveable, so the tab survives configuration changes; startTab ?: Tabs.TODAY applies only
        // when nothing was saved.
        var selectedTab by rememberSaveable { mutableIntStateOf(startTab ?: Tabs.TODAY) }
        // A requested tab wins over the saved one, also when onNewIntent recreates the activity.
        LaunchedEffect(startTab) { startTab?.let { selectedTab = it } }
        // Each overlay is a nullable saveable value: null means closed and non-null names what is
        // shown, so an open overlay survives recreation.
        var openDetailDay by rememberSaveable { mutableStateOf<Long?>(null) }
        var openReadingDay by rememberSaveable { mutableStateOf<Long?>(null) }
        var openPostLink by rememberSaveable { mutableStateOf<String?>(null) }
        var selectedService by rememberSaveable { mutableStateOf<String?>(null) }
        var showMore by rememberSaveable { mutableStateOf(false) }
        // skipPartiallyExpanded makes the sheet open straight to its full height.
        val moreSheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val context = LocalContext.current

        // Update check once on launch, following the chosen update mode.
        LaunchedEffect(Unit) {
            // SILENT runs the check and drops its result; CONFIRM passes a non-null result to
            // downloadAndInstall, and a null result does nothing.
            when (settings.updateMode) {
                UpdateMode.OFF -> Unit
                UpdateMode.SILENT -> Updates.check(context)
                UpdateMode.CONFIRM -> Updates.check(context)?.let { Updates.downloadAndInstall(context, it) }
            }
        }

        // Keep "today" current when the app is left open past midnight.
        LaunchedEffect(Unit) {
            // Loops for as long as this composable stays in composition; leaving cancels the
            // effect during its delay.
            while (true) {
                val now = LocalDateTime.now()
                // Sleeps until the next local midnight, so at 23:59:30 the wait is 30,000 ms; on
                // waking, the new date recomputes day and nextFeast.
                delay(Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).toMillis())
                date = LocalDate.now()
            }
        }

        // Back handling: close the most specific open view first.
        val someOverlayOpen = openReadingDay != null || openDetailDay != null || openPostLink != null
        // Enabled only while an overlay is open, so otherwise back reaches the system. A post
        // closes before a Sunday's readings, and those before a day's details.
        BackHandler(enabled = someOverlayOpen) {
            when {
                openPostLink != null -> openPostLink = null
                openReadingDay != null -> openReadingDay = null
                else -> openDetailDay = null
            }
        }

        // Status bar: dark icons only in light theme, off the first tab and with no overlay open.
        val view = LocalView.current
        // SideEffect runs after every successful composition, so the status bar follows each
        // change of theme, tab or overlay.
        SideEffect {
            val overlayOrFirstTab = someOverlayOpen || selectedTab == Tabs.TODAY
            val useDarkIcons = !darkTheme && !overlayOrFirstTab
            WindowCompat.getInsetsController((view.context as Activity).window, view).isAppearanceLightStatusBars = useDarkIcons
        }

        val day = remember(provider, date) { provider.day(date) }
        // Keyed on date and oldCalendar like the provider, so it refreshes at midnight and on a
        // calendar switch.
        val nextFeast = remember(date, oldCalendar) { OrthodoxYear.nextGreatFeast(date, settings.calendarOffset) }

        // Zero content insets keep system bar insets out of padding, so the padding handed to
        // AppContent reflects the bottom bar when it is shown.
        Scaffold(
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            bottomBar = {
                if (!someOverlayOpen) {
                    // Hidden while any overlay is open, so overlays get the full height and tabs
                    // cannot change under them.
                    NavigationBar(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
                        tonalElevation = 0.dp,
                    ) {
                        // The list index doubles as the tab value, so primaryTabs order must match
                        // the numbering that selectedTab uses.
                        primaryTabs.forEachIndexed { index, item ->
                            BarItem(item.label, item.icon, selectedTab == index) { selectedTab = index }
                        }
                        // Never shown as selected; tapping it opens the sheet instead of changing
                        // selectedTab.
                        BarItem("Περισσότερα", Icons.Outlined.MoreHoriz, false) { showMore = true }
                    }
                }
            },
        ) { padding ->
            AppContent(
                openPostLink = openPostLink, openReadingDay = openReadingDay, openDetailDay = openDetailDay,
                provider = provider, settings = settings,
                onOpenReadingDay = { openReadingDay = it }, onOpenDayDetail = { openDetailDay = it },
                onCloseDayDetail = { openDetailDay = null },
                onOpenLectionary = { selectedTab = Tabs.SUNDAYS }, onOpenPostLink = { openPostLink = it },
                onOpenService = { selectedService = it },
                day = day, nextFeast = nextFeast, tab = selectedTab, padding = padding,
            )
        }

        // Dismissal by drag or an outside tap calls onDismissRequest, which clears showMore and
        // removes the sheet.
        if (showMore) {
            ModalBottomSheet(
                onDismissRequest = { showMore = false },
                sheetState = moreSheet,
                containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
                dragHandle = { BottomSheetDefaults.DragHandle() },
            ) {
                Column(
                    Modifier
                        .navigationBarsPadding()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 12.dp),
                ) {
                    Text("Περισσότερα", style = MaterialTheme.typography.titleLarge)
                    Spacer(Modifier.height(16.dp))
                    // Splits the tiles into two rows: with four items first is 2, so each row
                    // holds two, and an odd count puts the extra tile in the second row;
                    // weight(1f) gives the tiles in a row equal widths.
                    val first = moreItems.size / 2
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        moreItems.take(first).forEach { item ->
                            MoreTile(item, selectedTab == item.tab, Modifier.weight(1f)) {
                                // Setting the tab and clearing showMore in one click both applies
                                // the choice and closes the sheet.
                                selectedTab = item.tab
                                showMore = false
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        moreItems.drop(first).forEach { item ->
                            MoreTile(item, selectedTab == item.tab, Modifier.weight(1f)) {
                                selectedTab = item.tab
                                showMore = false
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps NavigationBarItem using the theme's primary colour for the selected icon and text and, at
 * 16% alpha, for the indicator, with onSurfaceVariant for unselected items.
 */
@Composable
private fun RowScope.BarItem(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    val accent = MaterialTheme.colorScheme.primary
    // The label is shrunk to 10sp and kept to one unwrapped line so each of the four items shows
    // its label on a single row.
    NavigationBarItem(
        selected = selected, onClick = onClick,
        icon = { Icon(icon, contentDescription = label, modifier = Modifier.size(23.dp)) },
        label = {
            Text(
                label,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp, letterSpacing = 0.1.sp),
                softWrap = false,
                maxLines = 1,
            )
        },
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = accent, selectedTextColor = accent,
            indicatorColor = accent.copy(alpha = 0.16f),
            unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
            unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
        ),
    )
}

/**
 * Position gives each item its tab value, as the index is what selectedTab stores.
 */
private val primaryTabs = listOf(
    TabItem("Σήμερα", Icons.Outlined.WbSunny),
    TabItem("Μήνας", Icons.Outlined.CalendarMonth),
    TabItem("Κυριακές", Icons.Outlined.MenuBook),
)

/**
 * Each entry names the tab it opens and the accent colour for its tile; the sheet puts the first
 * half of this list in its top row.
 */
private val moreItems = listOf(
    MoreItem("Ονόματα", "Πότε γιορτάζει;", Icons.Outlined.Celebration, Tabs.NAMES, wine),
    MoreItem("Νηστείες", "Περίοδοι & κανόνες", Icons.Outlined.NoFood, Tabs.FASTS, Olive),
    MoreItem("\u1F39στολόγιο", "Νέες \u1F00ναρτήσεις", Icons.Outlined.OpenInNew, Tabs.BLOG, sky),
    MoreItem("Ρυθμίσεις", "Θέμα & ε\u1F30δοποιήσεις", Icons.Outlined.Settings, Tabs.SETTINGS, gold),
)

@Composable
private fun MoreTile(item: MoreItem, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // A selected tile takes a 14% alpha accent background in place of surfaceContainerHigh, which
    // marks the current tab inside the sheet.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        color = if (selected) {
            item.accent.copy(alpha = 0.14f)
        } else {
            MaterialTheme.colorScheme.surfaceContainerHigh
        },
        tonalElevation = 0.dp,
    ) {
        Column(Modifier.padding(16.dp)) {
            // The icon has no content description because the label text below already names the
            // tile.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(item.accent.copy(alpha = 0.16f), RoundedCornerShape(13.dp)),
                contentAlignment = Alignment.Center,
            ) { Icon(item.icon, contentDescription = null, modifier = Modifier.size(19.dp), tint = item.accent) }
            Spacer(Modifier.height(12.dp))
            Text(item.label, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(2.dp))
            Text(
                item.description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
