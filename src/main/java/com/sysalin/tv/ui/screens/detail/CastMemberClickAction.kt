/*
 * Binds one cast member to a click callback, so the card's click handler needs no arguments.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.MetaCastMember

internal class CastMemberClickAction(
    private val onCastMemberClick: (MetaCastMember) -> Unit,
    private val member: MetaCastMember,
) : () -> Unit {
    override fun invoke() {
        onCastMemberClick(member)
    }
}
