package com.sysalin.tv.ui.screens.account

import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Copies each emitted auth state into AccountViewModel's UI state in one atomic update. SignedOut
 * or Loading clears effectiveOwnerId, and any state other than FullAccount drops connectedStats
 * and resets isStatsLoading. It then calls updateEffectiveOwnerId. Only for FullAccount does it
 * start the stats and sync overview loads, after the new state is stored.
 */
class AuthStateCollector(
    private val viewModel: AccountViewModel
) : FlowCollector<AuthState> {
    override suspend fun emit(value: AuthState) {
        viewModel._uiState.update { state ->
            state.copy(
                authState = value,
                effectiveOwnerId = if (value is AuthState.SignedOut || value is AuthState.Loading) null else state.effectiveOwnerId,
                connectedStats = if (value is AuthState.FullAccount) state.connectedStats else null,
                isStatsLoading = if (value is AuthState.FullAccount) state.isStatsLoading else false,
            )
        }
        viewModel.updateEffectiveOwnerId(value)
        if (value is AuthState.FullAccount) {
            viewModel.loadConnectedStats()
            viewModel.loadSyncOverview()
        }
    }
}
