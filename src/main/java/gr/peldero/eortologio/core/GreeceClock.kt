package gr.peldero.eortologio.core

import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Greece time (Europe/Athens): the device clock corrected by the difference that the last sync
 * measured against the time source's HTTP Date header.
 */
object GreeceClock {
    /** TIME_IS after a good sync; DEVICE while only the device clock is known. */
    enum class Source { TIME_IS, DEVICE }

    /** The time source's address: the system property eortologio.time, so that runs can point it elsewhere. */
    private val url: String get() = System.getProperty("eortologio.time", "https://time.is/")

    private val ATHENS: ZoneId = ZoneId.of("Europe/Athens")
    private val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

    @Volatile
    var source: Source = Source.DEVICE
        private set

    /** Source time minus device time, in milliseconds. */
    @Volatile
    private var offsetMillis = 0L

    fun timeText(): String =
        Instant.ofEpochMilli(System.currentTimeMillis() + offsetMillis).atZone(ATHENS).format(FORMAT)

    /** Asks the time source off the main thread; on any failure the device clock is used. */
    suspend fun sync(): Unit = withContext(Dispatchers.IO) {
        runCatching {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 5_000; readTimeout = 5_000; useCaches = false
            }
            try {
                val sent = System.currentTimeMillis()
                conn.responseCode
                val received = System.currentTimeMillis()
                // The Date header has whole seconds, so the middle of that second is taken.
                val server = conn.date
                check(server > 0) { "no Date header" }
                server + 500 - (sent + received) / 2
            } finally {
                conn.disconnect()
            }
        }.onSuccess {
            offsetMillis = it
            source = Source.TIME_IS
        }.onFailure {
            offsetMillis = 0
            source = Source.DEVICE
        }
    }
}
