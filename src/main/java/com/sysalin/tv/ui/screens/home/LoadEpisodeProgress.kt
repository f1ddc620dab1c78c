/*
 * Awaits one episode-progress emission keyed by the id before its first colon, e.g. "a:1:2" gives
 * "a".
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.first

internal suspend fun loadEpisodeProgress(model: HomeViewModel, item: MetaPreview) {
    model.watchProgressRepository.getAllEpisodeProgress(item.id.substringBefore(":")).first()
}
