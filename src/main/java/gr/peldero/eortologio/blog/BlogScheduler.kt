/*
 * Enqueues BlogWorker with WorkManager under one unique name for the recurring check, which can be
 * replaced or cancelled by that name, while checkNow adds separate one-off runs; every request
 * carries the same network constraint.
 */
package gr.peldero.eortologio.blog

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Schedules the blog check every 6 hours, only while connected to a network.
 */
object BlogScheduler {
    private const val WORK_NAME = "eortologio_blog_check"
    /**
     * This object's own constraint set, used by both requests; BlogWorker.constraints is not read
     * here.
     */
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    fun schedule(context: Context) {
        val request = PeriodicWorkRequestBuilder<BlogWorker>(6, TimeUnit.HOURS)
            .setConstraints(constraints)
            .build()
        // With UPDATE, calling schedule again updates the existing periodic work instead of adding
        // a second one.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
    }

    fun cancel(context: Context) {
        // Only work under WORK_NAME stops; one-off checks from checkNow are not under that name.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    /** Run one check now. */
    fun checkNow(context: Context) {
        val request = OneTimeWorkRequestBuilder<BlogWorker>()
            .setConstraints(constraints)
            .build()
        // Not unique, so each call queues another check.
        WorkManager.getInstance(context).enqueue(request)
    }
}
