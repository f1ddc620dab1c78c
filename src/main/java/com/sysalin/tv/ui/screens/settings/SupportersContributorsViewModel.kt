/*
 * Holds the credits screen's state in one StateFlow, fills it when the ViewModel is created and
 * again on each Retry. load clears both errors and reads the sponsors at once, then in
 * viewModelScope fetches supporters and contributors concurrently while the member tier is read,
 * and writes every result in a single update. Supporters and contributors fail separately: a
 * failed Result leaves only that list empty and sets only its own error text, so the other tab
 * still shows its people. selectTab only switches the visible tab and never reloads.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.data.repository.DevelopmentSponsor
import com.sysalin.tv.data.repository.GitHubContributor
import com.sysalin.tv.data.repository.GitHubContributorsRepository
import com.sysalin.tv.data.repository.MembershipOverviewRepository
import com.sysalin.tv.data.repository.SponsorsRepository
import com.sysalin.tv.data.repository.SupporterMember
import com.sysalin.tv.data.repository.SupportersRepository
import com.sysalin.tv.domain.model.MemberTier
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The credits: each tab's people, the page to donate on, the account's member tier, and what failed. */
data class SupportersContributorsUiState(
    val selectedTab: SupportersContributorsTab = SupportersContributorsTab.Supporters,
    val supporters: List<SupporterMember> = emptyList(),
    val donationsUrl: String? = null,
    val sponsors: List<DevelopmentSponsor> = emptyList(),
    val contributors: List<GitHubContributor> = emptyList(),
    val memberTier: MemberTier? = null,
    val isLoading: Boolean = false,
    val supportersError: String? = null,
    val contributorsError: String? = null,
)

/**
 * Both lists come back as Result values, so their failures land in the state as error strings
 * instead of escaping the coroutine.
 */
@HiltViewModel
class SupportersContributorsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val supportersRepository: SupportersRepository,
    private val sponsorsRepository: SponsorsRepository,
    private val contributorsRepository: GitHubContributorsRepository,
    private val membershipOverviewRepository: MembershipOverviewRepository,
) : ViewModel() {
    /**
     * Only this class writes the state; screens get the read-only view below.
     */
    private val _uiState = MutableStateFlow(SupportersContributorsUiState())
    val uiState: StateFlow<SupportersContributorsUiState> = _uiState.asStateFlow()

    /**
     * This must stay below _uiState, because Kotlin runs property initializers and init blocks in
     * textual order and load() writes to _uiState.
     */
    init {
        load()
    }

    /**
     * Changes only which tab is shown; the loaded lists are kept as they are.
     */
    fun selectTab(tab: SupportersContributorsTab) {
        _uiState.update { it.copy(selectedTab = tab) }
    }

    /** Loads all three lists and the member tier; Retry calls it again. */
    fun load() {
        // The errors are cleared before the fetch, so a Retry hides the old messages while
        // isLoading is true.
        _uiState.update {
            // Sponsors are read here, outside the coroutine, so they appear at once while the
            // other lists are still loading.
            it.copy(isLoading = true, supportersError = null, contributorsError = null, sponsors = sponsorsRepository.getSponsors())
        }
        viewModelScope.launch {
            // Both fetches start before the member tier is read, so the three requests overlap
            // rather than run one after another.
            val supporters = async { supportersRepository.getSupporters() }
            val contributors = async { contributorsRepository.getContributors() }
            val memberTier = membershipOverviewRepository.getMemberTier()
            val supportersResult = supporters.await()
            val contributorsResult = contributors.await()
            // One update sets isLoading to false together with all results, so the screen never
            // shows a half-filled state.
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    supporters = supportersResult.getOrNull()?.members.orEmpty(),
                    donationsUrl = supportersResult.getOrNull()?.donationsUrl,
                    contributors = contributorsResult.getOrDefault(emptyList()),
                    memberTier = memberTier,
                    supportersError = supportersResult.exceptionOrNull()?.let(::errorMessage),
                    contributorsError = contributorsResult.exceptionOrNull()?.let(::errorMessage)
                )
            }
        }
    }

    /**
     * Uses the exception's own message if it has one; a throwable with a null message shows the
     * contributors_error_load text, for the supporters tab as well.
     */
    private fun errorMessage(error: Throwable): String =
        error.message ?: appContext.getString(R.string.contributors_error_load)
}
