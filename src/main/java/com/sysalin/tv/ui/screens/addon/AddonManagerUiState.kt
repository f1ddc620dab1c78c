package com.sysalin.tv.ui.screens.addon

import androidx.compose.runtime.Immutable
import com.sysalin.tv.core.health.AddonHealthLevel
import com.sysalin.tv.core.server.ConfigServerMode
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
    /** Whether a refresh of the installed add-ons' manifests has ended. */
    val isRefreshDone: Boolean = false,
    /** MDBList linking: whether a key is stored, its plan, whether that is loading, and whether MDBList is on. */
    val isMdbListLinked: Boolean = false,
    val mdbListLinkedTierName: String? = null,
    val isLoadingMdbListTier: Boolean = false,
    val isMdbListEnabled: Boolean = false,
    val focusState: AddonsFocusState = AddonsFocusState(),
    /** Manage from phone: the QR dialog's mode, the server's address once it listens, and the phone's change under review. */
    val phoneServerMode: ConfigServerMode? = null,
    val phoneServerUrl: String? = null,
    val phoneChange: PhoneChangeReview? = null
)
