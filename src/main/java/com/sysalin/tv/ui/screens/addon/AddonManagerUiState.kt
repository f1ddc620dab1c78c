package com.sysalin.tv.ui.screens.addon

import androidx.compose.runtime.Immutable
import com.sysalin.tv.core.health.AddonHealthLevel
import com.sysalin.tv.domain.model.Addon

/**
 * The add-on manager: the installed add-ons in their order, the install form (URL, fetch, the
 * fetched add-on awaiting confirmation, with the TMDB sources to order by), the add-ons-only
 * onboarding switch, the transfer under way and the last error or status.
 */
@Immutable
data class AddonManagerUiState(
    val isLoading: Boolean = true,
    val installedAddons: List<Addon> = emptyList(),
    val urlInput: String = "",
    val isFetching: Boolean = false,
    val isConfirmDialogVisible: Boolean = false,
    val pendingDescriptor: Addon? = null,
    val openTransferDialog: AddonTransferDialog? = null,
    val error: String? = null,
    val statusMessage: String? = null,
    /** TMDB company and collection ids to order by, as typed (digits and commas). */
    val tmdbCompanySourceInput: String = "",
    val tmdbCollectionSourceInput: String = "",
    val isFollowAddonsOnboardingEnabled: Boolean = false,
    /** By add-on id. */
    val healthLevels: Map<String, AddonHealthLevel> = emptyMap(),
    val focusState: AddonsFocusState = AddonsFocusState()
)
