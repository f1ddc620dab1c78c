package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video

/** Where focus goes back to when the details screen returns; [HERO] when no other target is pending. */
enum class RestoreTarget { HERO, EPISODE, CAST_MEMBER, MORE_LIKE_THIS, COLLECTION_ITEM, COMPANY }

/** Makes the hero the restore target, with no other target pending. */
internal fun markHeroRestore(
    lifecycleOwner: LifecycleOwner,
    restoreOnNextResume: MutableState<Boolean>,
    pendingRestoreType: MutableState<RestoreTarget>,
    pendingRestoreEpisodeId: MutableState<String?>,
    pendingRestoreCastPersonId: MutableState<Int?>,
    pendingRestoreMoreLikeItemId: MutableState<String?>,
    pendingRestoreCollectionItemId: MutableState<String?>,
    pendingRestoreCompanyId: MutableState<Int?>,
) {
    pendingRestoreType.value = RestoreTarget.HERO
    pendingRestoreEpisodeId.value = null
    pendingRestoreCastPersonId.value = null
    pendingRestoreMoreLikeItemId.value = null
    pendingRestoreCollectionItemId.value = null
    pendingRestoreCompanyId.value = null
    // Marked while the screen is away, the restore runs again when it resumes.
    restoreOnNextResume.value = !lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}

/**
 * Makes the episode [episodeId] the restore target. With [restoreOnResume] (the screen is about to
 * be left) focus goes back to it when the screen resumes; else the caller bumps [restoreFocusToken].
 */
internal fun markEpisodeRestore(
    lifecycleOwner: LifecycleOwner,
    restoreOnNextResume: MutableState<Boolean>,
    restoreFocusToken: MutableIntState,
    pendingRestoreType: MutableState<RestoreTarget>,
    pendingRestoreEpisodeId: MutableState<String?>,
    pendingRestoreCastPersonId: MutableState<Int?>,
    pendingRestoreMoreLikeItemId: MutableState<String?>,
    pendingRestoreCollectionItemId: MutableState<String?>,
    pendingRestoreCompanyId: MutableState<Int?>,
    episodeId: String,
    restoreOnResume: Boolean,
) {
    markHeroRestore(
        lifecycleOwner, restoreOnNextResume, pendingRestoreType, pendingRestoreEpisodeId, pendingRestoreCastPersonId,
        pendingRestoreMoreLikeItemId, pendingRestoreCollectionItemId, pendingRestoreCompanyId
    )
    pendingRestoreType.value = RestoreTarget.EPISODE
    pendingRestoreEpisodeId.value = episodeId
    if (restoreOnResume) restoreOnNextResume.value = true
}

/** The episode of [meta] with the [request]'s season and episode, if it lists one. */
internal fun resolveDetailReturnEpisodeFocusTarget(meta: Meta?, request: DetailReturnEpisodeFocusRequest): Video? =
    meta?.videos?.firstOrNull { it.season == request.season && it.episode == request.episode }

/**
 * Waits [frames] frames, so a node composed just now is attached, then asks [focusRequester] for
 * focus; false when it has no node to focus.
 */
suspend fun requestFocusAfterFrames(focusRequester: FocusRequester, frames: Int = 2): Boolean {
    repeat(frames) { withFrameNanos { } }
    return runCatching { focusRequester.requestFocus() }.getOrDefault(false)
}
