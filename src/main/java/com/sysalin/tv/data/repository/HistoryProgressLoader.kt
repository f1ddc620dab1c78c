/*
 * Loads progress by delegating to the service's recent episode history snapshot.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

import kotlinx.coroutines.CoroutineScope

class HistoryProgressLoader(private val service: TraktProgressService) {

    suspend fun load(scope: CoroutineScope): List<WatchProgress> = service.fetchRecentEpisodeHistorySnapshot()
}
