/*
 * A fixed-width side column for the credits screen. It holds a header naming the screen, a member
 * tier header only when the account has a tier, and a Back button. The caller owns
 * backFocusRequester so that the list rows beside the panel can send Left focus to Back.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.ui.theme.SysalinTheme

/** The credits' side panel: what the screen is, the account's member tier when it has one, and Back. */
@Composable
internal fun SupporterMembershipPanel(memberTier: MemberTier?, backFocusRequester: FocusRequester, onBack: () -> Unit) {
    // The fixed 280dp width keeps the panel the same size whatever the tab content beside it.
    Column(Modifier.width(280.dp), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
        SettingsDetailHeader(
            stringResource(R.string.about_supporters_contributors),
            stringResource(R.string.about_supporters_contributors_subtitle)
        )
        // With no tier, the whole tier header is left out rather than shown empty.
        if (memberTier != null) {
            SettingsDetailHeader(
                stringResource(R.string.debug_member_tier_title),
                stringResource(
                    when (memberTier) {
                        // This when is an expression over the enum, so it must cover every value.
                        // A new MemberTier value needs its own string here before the code
                        // compiles.
                        MemberTier.TIER_ONE -> R.string.debug_member_tier_one
                        MemberTier.TIER_TWO -> R.string.debug_member_tier_two
                    }
                )
            )
        }
        // This requester is the backFocusRequester that SupportersContributorsScreen passes to
        // every card as its Left target.
        Button(
            onClick = onBack,
            modifier = Modifier.focusRequester(backFocusRequester),
            content = ComposableSingletonsSupporterMembershipPanelKt.backLabel
        )
    }
}
