/*
 * Turns each new positive heroRestoreToken into a pending focus restore for the hero area. The
 * effect is keyed on the token, so every change to it runs the block again. markHeroRestore
 * records the target in the shared pending-restore state, and restoreFocusToken is then bumped so
 * code watching it can act on that state.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

@Composable
fun heroRestoreEffect(
    heroRestoreToken: Int,
    lifecycleOwner: LifecycleOwner,
    restoreOnNextResume: MutableState<Boolean>,
    pendingRestoreType: MutableState<RestoreTarget>,
    pendingRestoreEpisodeId: MutableState<String?>,
    pendingRestoreCastPersonId: MutableState<Int?>,
    pendingRestoreMoreLikeItemId: MutableState<String?>,
    pendingRestoreCollectionItemId: MutableState<String?>,
    pendingRestoreCompanyId: MutableState<Int?>,
    restoreFocusToken: MutableIntState,
) {
    LaunchedEffect(heroRestoreToken) {
        // A token of zero or below schedules nothing.
        if (heroRestoreToken > 0) {
            markHeroRestore(
                lifecycleOwner = lifecycleOwner,
                restoreOnNextResume = restoreOnNextResume,
                pendingRestoreType = pendingRestoreType,
                pendingRestoreEpisodeId = pendingRestoreEpisodeId,
                pendingRestoreCastPersonId = pendingRestoreCastPersonId,
                pendingRestoreMoreLikeItemId = pendingRestoreMoreLikeItemId,
                pendingRestoreCollectionItemId = pendingRestoreCollectionItemId,
                pendingRestoreCompanyId = pendingRestoreCompanyId,
            )
            // The token is bumped after marking, so the pending fields are already set when
            // observers see the new value.
            restoreFocusToken.intValue += 1
        }
    }
}
