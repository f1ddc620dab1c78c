/*
 * Moves focus back to the episode named by a return request when a series detail screen opens. The
 * effect reruns when the request or meta changes, but it does nothing once
 * initialDetailReturnFocusHandled is true, and each path through it sets that flag. When the
 * episode is found, the effect selects its season, records an episode restore through
 * markEpisodeRestore, and bumps restoreFocusToken so code watching the token reacts.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.sysalin.tv.domain.model.Meta

@Composable
fun detailReturnEpisodeFocusEffect(
    isSeries: Boolean,
    detailReturnEpisodeFocusRequest: DetailReturnEpisodeFocusRequest?,
    meta: Meta?,
    onDetailReturnEpisodeFocusConsumed: () -> Unit,
    selectedSeason: Int,
    onSeasonSelected: (Int) -> Unit,
    seasons: List<Int>,
    listState: LazyListState,
    initialDetailReturnFocusHandled: MutableState<Boolean>,
    initialHeroFocusRequested: MutableState<Boolean>,
    consumeReturnEpisodeFocusOnClear: MutableState<Boolean>,
    lifecycleOwner: LifecycleOwner,
    restoreOnNextResume: MutableState<Boolean>,
    restoreFocusToken: MutableIntState,
    pendingRestoreType: MutableState<RestoreTarget>,
    pendingRestoreEpisodeId: MutableState<String?>,
    pendingRestoreCastPersonId: MutableState<Int?>,
    pendingRestoreMoreLikeItemId: MutableState<String?>,
    pendingRestoreCollectionItemId: MutableState<String?>,
    pendingRestoreCompanyId: MutableState<Int?>,
) {
    LaunchedEffect(
        detailReturnEpisodeFocusRequest,
        meta
    ) {
        // Once the first pass is done, later changes to the request or meta do nothing.
        if (initialDetailReturnFocusHandled.value) {
            return@LaunchedEffect
        }
        // A non-series screen has no episodes to focus, so it only closes the gate.
        if (!isSeries) {
            initialDetailReturnFocusHandled.value = true
            return@LaunchedEffect
        }
        // A request without both a season and an episode number closes the gate without being
        // reported as consumed.
        if (detailReturnEpisodeFocusRequest?.season == null || detailReturnEpisodeFocusRequest.episode == null) {
            initialDetailReturnFocusHandled.value = true
            return@LaunchedEffect
        }

        val focusedVideo = resolveDetailReturnEpisodeFocusTarget(
            meta = meta,
            request = detailReturnEpisodeFocusRequest
        )
        // The gate closes before the result is checked, so an episode that cannot be resolved is
        // not retried when meta arrives later.
        initialDetailReturnFocusHandled.value = true
        if (focusedVideo == null) {
            // When no matching video is found, the caller is told the request is consumed.
            onDetailReturnEpisodeFocusConsumed()
            return@LaunchedEffect
        }

        // The season changes only when it differs; for example, a target in season 2 while season
        // 1 is selected calls onSeasonSelected(2), and a video with no season keeps the current
        // one.
        focusedVideo.season?.let { season ->
            if (selectedSeason != season) {
                onSeasonSelected(season)
            }
        }
        initialHeroFocusRequested.value = true
        consumeReturnEpisodeFocusOnClear.value = true

        markEpisodeRestore(
            lifecycleOwner = lifecycleOwner,
            restoreOnNextResume = restoreOnNextResume,
            restoreFocusToken = restoreFocusToken,
            pendingRestoreType = pendingRestoreType,
            pendingRestoreEpisodeId = pendingRestoreEpisodeId,
            pendingRestoreCastPersonId = pendingRestoreCastPersonId,
            pendingRestoreMoreLikeItemId = pendingRestoreMoreLikeItemId,
            pendingRestoreCollectionItemId = pendingRestoreCollectionItemId,
            pendingRestoreCompanyId = pendingRestoreCompanyId,
            episodeId = focusedVideo.id,
            false,
        )
        // The token is incremented after the pending fields are filled, so observers see a new
        // value even when the same episode is restored twice.
        restoreFocusToken.intValue += 1

        // The list scrolls to its second item only when a season list exists.
        if (seasons.isNotEmpty()) {
            listState.scrollToItem(1)
        }
    }
}
