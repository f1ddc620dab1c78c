/*
 * Suspends until each job in the list completes, joining them in order.
 */
package com.sysalin.tv.data.trailer

import kotlinx.coroutines.Job

internal suspend fun awaitProbeJobs(jobs: List<Job>) {
    jobs.forEach { it.join() }
}
