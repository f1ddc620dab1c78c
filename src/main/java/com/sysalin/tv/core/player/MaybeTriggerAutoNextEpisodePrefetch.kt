package com.sysalin.tv.core.player

import kotlinx.coroutines.Job

/**
 * Waits for the in-flight prefetch job to finish.
 */
internal suspend fun awaitPrefetch(prefetchJob: Job) {
    // Returns on completion, failure or cancellation; join does not rethrow the job's failure.
    prefetchJob.join()
}
