/*
 * Binds a cast member to a focus callback, and ends a pending focus restore when that member is
 * the restore target.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.MetaCastMember

internal class CastMemberFocusAction(
    private val onCastMemberFocused: (MetaCastMember) -> Unit,
    private val member: MetaCastMember,
    private val isRestoreTarget: Boolean,
    private val restoreFocusToken: Int,
    private val onRestoreFocusHandled: () -> Unit,
    private val restorePending: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onCastMemberFocused(member)
        // A pending focus restore is complete once its target member gains focus.
        if (isRestoreTarget && restoreFocusToken > 0) {
            // A token of zero or below skips this branch, so ordinary focus changes leave
            // restorePending alone. The flag is cleared before the handler runs.
            restorePending.value = false
            onRestoreFocusHandled()
        }
    }
}
