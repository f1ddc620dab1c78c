package com.sysalin.tv.ui.screens.account

import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Puts each emitted profile list into the sync overview's per-profile stats. An entry with a
 * matching profile id takes that profile's name and avatar color. The first profile with that id
 * wins, and entries with no match stay unchanged. Nothing happens while syncOverview is null.
 */
class ProfileNamesCollector(
    private val viewModel: AccountViewModel
) : FlowCollector<List<UserProfile>> {
    override suspend fun emit(value: List<UserProfile>) {
        val overview = viewModel._uiState.value.syncOverview ?: return
        val namedProfiles = overview.perProfile.map { stats ->
            val profile = value.find { it.id == stats.profileId }
            if (profile != null) {
                stats.copy(profileName = profile.name, avatarColorHex = profile.avatarColorHex)
            } else {
                stats
            }
        }
        viewModel._uiState.update {
            it.copy(syncOverview = overview.copy(perProfile = namedProfiles))
        }
    }
}
