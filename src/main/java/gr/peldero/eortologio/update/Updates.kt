/*
 * Wraps UpdateManager's fetch, download and install steps in suspend functions that run network
 * and file work on the IO dispatcher and publish their state to Compose. check fetches update
 * info, keeps it in available only if isNewer accepts it, and sets a message in lastResult.
 * downloadAndInstall passes download progress into downloadProgress, then hands the downloaded
 * file to install. Both reset their busy state in finally, even when the call throws or is
 * cancelled.
 */
package gr.peldero.eortologio.update

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Public face of the update feature. It coordinates [UpdateManager] behind
 * a small amount of Compose-observable state.
 */
object Updates {

    var checking by mutableStateOf(false)
        private set

    /** Non-null -> a strictly-newer build exists. */
    var available by mutableStateOf<UpdateInfo?>(null)
        private set

    /** User-facing outcome of the last check/install. */
    var lastResult by mutableStateOf<String?>(null)
        private set

    /** Progress while a download is in progress, null otherwise. */
    var downloadProgress by mutableStateOf<Int?>(null)
        internal set

    suspend fun check(context: Context): UpdateInfo? {
        checking = true
        lastResult = null
        return try {
            val info = withContext(Dispatchers.IO) { UpdateManager.fetch() }
            // takeIf on a null info yields null, so a failed fetch also clears available.
            val newer = info.takeIf { UpdateManager.isNewer(it) }
            available = newer
            lastResult = when {
                info == null -> "Δεν ήταν δυνατός ο έλεγχος (χωρίς δίκτυο;)"
                newer != null -> "Διαθέσιμη έκδοση ${newer.versionName}"
                else -> "Είσαι στην τελευταία έκδοση"
            }
            newer
        } finally {
            checking = false
        }
    }

    suspend fun downloadAndInstall(context: Context, info: UpdateInfo): Boolean {
        downloadProgress = 0
        return try {
            val file = withContext(Dispatchers.IO) {
                // The callback writes each reported progress value into downloadProgress as the
                // download runs.
                UpdateManager.download(context, info) { downloadProgress = it }
            }
            // Cleared before installing, so progress is hidden while the installer opens.
            downloadProgress = null
            if (file == null) {
                lastResult = "Η λήψη απέτυχε ή το αρχείο δεν επαληθεύτηκε"
                false
            } else {
                // Runs on the caller's dispatcher, not IO.
                val launched = UpdateManager.install(context, file)
                lastResult =
                    if (launched) "Άνοιξε ο εγκαταστάτης για την ${info.versionName}"
                    else "Δεν άνοιξε ο εγκαταστάτης"
                launched
            }
        } finally {
            downloadProgress = null
        }
    }

    fun clearResult() { lastResult = null }
}
