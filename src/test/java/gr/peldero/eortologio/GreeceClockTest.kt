/*
 * Checks that GreeceClock.sync sets its source by whether the stubbed time service answers:
 * TIME_IS when the stub is up, DEVICE when it is unreachable. In both cases timeText must read as
 * the current Athens wall time.
 */
package gr.peldero.eortologio

import gr.peldero.eortologio.core.GreeceClock
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneId
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Greece time pill's clock. */
@RunWith(RobolectricTestRunner::class)
class GreeceClockTest {
    private fun assertNearAthensNow(text: String) {
        val gap = abs(Duration.between(LocalTime.parse(text), LocalTime.now(ZoneId.of("Europe/Athens"))).seconds)
        // Allows 3 seconds either way, including across midnight. For example, a text of 23:59:59
        // against a now of 00:00:01 gives an absolute gap of 86,398 s, which the second bound
        // accepts.
        assertTrue("$text is $gap s away", gap <= 3 || gap >= 86_400 - 3)
    }

    @Test fun syncWithTheTimeSourceTakesItsTime() = runBlocking {
        Stub.use()
        GreeceClock.sync()
        assertEquals(GreeceClock.Source.TIME_IS, GreeceClock.source)
        assertNearAthensNow(GreeceClock.timeText())
    }

    @Test fun unreachableTimeSourceFallsBackToTheDeviceClock() = runBlocking {
        Stub.useNowhere()
        GreeceClock.sync()
        assertEquals(GreeceClock.Source.DEVICE, GreeceClock.source)
        assertNearAthensNow(GreeceClock.timeText())
    }
}
