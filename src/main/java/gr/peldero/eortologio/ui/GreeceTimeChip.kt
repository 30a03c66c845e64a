/*
 * Shows a live Greece-time pill whose dot colour reflects where the clock's time comes from and
 * whether a sync is running. Three remembered states (now, online, loading) and a job holder are
 * shared by two launched effects and the click handler. All three route syncing through resync.
 * One effect syncs once on entry unless the source is already TIME_IS. The other refreshes the
 * text and online flag every second and calls resync every 900 ticks. While loading is true,
 * further resync calls return without launching anything.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import gr.peldero.eortologio.core.GreeceClock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pill που δείχνει την τρέχουσα ώρα Ελλάδας (live, κάθε δευτερόλεπτο).
 * Πράσινο = ρολόι από time.is (online) · πορτοκαλί = fallback στο ρολόι της συσκευής.
 * Με tap ξεκινά νέος συγχρονισμός.
 */
@Composable
fun GreeceTimeChip(modifier: Modifier = Modifier) {
    // Initial values are read synchronously from GreeceClock, so the first frame shows a time
    // before any effect has run.
    val now = remember { mutableStateOf(GreeceClock.timeText()) }
    val online = remember { mutableStateOf(GreeceClock.source == GreeceClock.Source.TIME_IS) }
    val loading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val syncJob = remember { mutableStateOf<Job?>(null) }

    // Πρώτο sync όταν μπαίνει στην οθόνη (αν δεν έχει ήδη ρολόι time.is)
    LaunchedEffect(Unit) {
        // Skips the entry sync when an earlier sync already left the source as TIME_IS, for
        // example when the chip re-enters composition.
        if (GreeceClock.source != GreeceClock.Source.TIME_IS) {
            resync(scope, loading, online, now, syncJob)
        }
    }

    // Live ρολόι: τικ κάθε δευτερόλεπτο + επανα-συγχρονισμός ~κάθε 15'
    LaunchedEffect(Unit) {
        // tick counts loop passes; with the 1000 ms delay below, 900 ticks is about 15 minutes.
        var tick = 0
        while (true) {
            now.value = GreeceClock.timeText()
            // Re-reading the source every tick lets the dot follow GreeceClock changes made
            // outside resync as well.
            online.value = GreeceClock.source == GreeceClock.Source.TIME_IS
            tick++
            if (tick >= 900) {
                // If a sync is still running, resync returns at once, yet the counter still
                // resets, so the next attempt waits another 900 ticks.
                resync(scope, loading, online, now, syncJob)
                tick = 0
            }
            delay(1000)
        }
    }

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(Color.Black.copy(alpha = 0.30f))
            .clickable { resync(scope, loading, online, now, syncJob) }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(
                    when {
                        // loading is tested first, so yellow takes precedence over green or orange
                        // while a sync is in flight.
                        loading.value -> Color(0xFFFFC857) // κίτρινη κουκκίδα = συγχρονισμός
                        online.value -> Color(0xFF5BE49B)  // πράσινη = online time.is
                        else -> Color(0xFFFF9F43)          // πορτοκαλί = offline (ρολόι συσκευής)
                    },
                ),
        )
        Text(
            text = now.value,
            color = Color.White,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 0.5.sp,
            ),
        )
        // With the Row's 6dp spacedBy gap on both sides, this 1dp spacer puts 13dp between the
        // time and the label.
        Spacer(Modifier.width(1.dp))
        Text(
            text = "ΕΛΛ",
            color = Color.White.copy(alpha = 0.62f),
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 8.sp,
                letterSpacing = 0.8.sp,
            ),
        )
    }
}

/**
 * Sets loading before launching, so taps or ticks that arrive during a sync are dropped by the
 * guard. Once sync returns, the coroutine refreshes online and now from GreeceClock and clears
 * loading last.
 */
private fun resync(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    online: MutableState<Boolean>,
    now: MutableState<String>,
    syncJob: MutableState<Job?>,
) {
    if (loading.value) return // ήδη σε συγχρονισμό
    loading.value = true
    // The job runs in the composition's scope, so it is cancelled when the chip leaves
    // composition.
    syncJob.value = scope.launch {
        GreeceClock.sync()
        online.value = GreeceClock.source == GreeceClock.Source.TIME_IS
        now.value = GreeceClock.timeText()
        loading.value = false
    }
}
