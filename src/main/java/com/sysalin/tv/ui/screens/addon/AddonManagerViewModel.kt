package com.sysalin.tv.ui.screens.addon

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.server.TmdbSourceSearchRequest
import com.sysalin.tv.core.server.TmdbSourceSearchResultInfo
import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver
import com.sysalin.tv.data.local.OnboardingDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.repository.AddonTransferRepository
import com.sysalin.tv.data.repository.MdbListRepository
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Screen state for installing, removing, importing and exporting addons and for MDBList linking.
 * Focus state is folded into uiState as well.
 */
@HiltViewModel
class AddonManagerViewModel @Inject constructor(
    private val addonRepository: AddonRepository,
    private val mdbListRepository: MdbListRepository,
    private val tmdbCollectionSourceResolver: TmdbCollectionSourceResolver,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val onboardingDataStore: OnboardingDataStore,
    private val addonTransferRepository: AddonTransferRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(AddonManagerUiState())
    val uiState: StateFlow<AddonManagerUiState> = _uiState.asStateFlow()

    /**
     * Kept apart from _uiState and copied in by observeFocusState, so focus changes never race
     * with other uiState writers.
     */
    private val _focusState = MutableStateFlow(AddonsFocusState())

    /**
     * Holds the one tier fetch in flight. It is cancelled when a new fetch starts or the key is
     * removed.
     */
    private var mdbListTierJob: Job? = null

    init {
        observeInstalledAddons()
        observeFocusState()
        observeMdbListSettings()
    }

    private fun observeMdbListSettings() {
        // Follow the key presence as well as the enabled flag.
        viewModelScope.launch {
            // collectLatest cancels this block on each new key value. The tier fetch runs in its
            // own job, so it is cancelled through mdbListTierJob instead.
            mdbListRepository.hasApiKey.collectLatest { hasKey ->
                _uiState.update { it.copy(isMdbListLinked = hasKey) }
                if (hasKey) {
                    loadMdbListTiers()
                } else {
                    // Stop a running fetch so a late reply cannot set a tier name after the key is
                    // gone.
                    mdbListTierJob?.cancel()
                    mdbListTierJob = null
                    _uiState.update {
                        it.copy(
                            mdbListLinkedTierName = null,
                            isLoadingMdbListTier = false
                        )
                    }
                }
            }
        }
        viewModelScope.launch {
            mdbListRepository.enabled.collectLatest { enabled ->
                _uiState.update { it.copy(isMdbListEnabled = enabled) }
            }
        }
    }

    private fun loadMdbListTiers() {
        // Cancel the earlier fetch first so an older reply cannot overwrite a newer one.
        mdbListTierJob?.cancel()
        mdbListTierJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMdbListTier = true) }
            try {
                // A null account or missing tier info clears the tier name.
                val account = mdbListRepository.getMyMdbListInfo()
                _uiState.update {
                    it.copy(
                        mdbListLinkedTierName = account?.linkedTierInfo()?.name,
                        isLoadingMdbListTier = false
                    )
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrow cancellation so a cancelled fetch stops. Otherwise the generic catch
                // below would swallow it.
                throw e
            } catch (_: Exception) {
                // On failure the last known tier name is kept and only the spinner is cleared.
                _uiState.update { it.copy(isLoadingMdbListTier = false) }
            }
        }
    }

    private fun observeFocusState() {
        viewModelScope.launch {
            _focusState.collectLatest { focusState ->
                _uiState.update { it.copy(focusState = focusState) }
            }
        }
    }

    private fun observeInstalledAddons() {
        viewModelScope.launch {
            // Only installed addons, sorted case-insensitively by display name. Every emission
            // also ends loading and clears any error.
            addonRepository.getInstalledAddons()
                .map { addons ->
                    addons
                        .filter { it.isInstalled }
                        .sortedBy { it.displayName.lowercase() }
                }
                .collect { managerAddons ->
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            installedAddons = managerAddons,
                            error = null
                        )
                    }
                }
        }
    }

    fun onUrlChange(url: String) {
        _uiState.update { it.copy(urlInput = url, error = null) }
    }

    fun onTmdbCompanySourceChange(sourceId: String) {
        // Input is normalized on every keystroke, so the field always shows the normalized form.
        val normalized = normalizeTmdbCompanySourceIdInput(sourceId)
        _uiState.update { it.copy(tmdbCompanySourceInput = normalized, error = null) }
    }

    fun onTmdbCollectionSourceChange(sourceId: String) {
        val normalized = normalizeTmdbCollectionSourceIdInput(sourceId)
        _uiState.update { it.copy(tmdbCollectionSourceInput = normalized, error = null) }
    }

    suspend fun searchTmdbSources(
        sourceType: TmdbCollectionSourceType,
        request: TmdbSourceSearchRequest
    ): List<TmdbSourceSearchResultInfo> {
        // Any failure in either search yields an empty list, never an exception. A missing name
        // falls back to a string built from the id, and a blank subtitle becomes null.
        return coroutineScope {
            runCatching {
                when (sourceType) {
                    TmdbCollectionSourceType.COMPANY ->
                        tmdbCollectionSourceResolver.searchCompanies(request.query).map { result ->
                            TmdbSourceSearchResultInfo(
                                id = result.id,
                                title = result.name ?: context.getString(R.string.web_tmdb_company_fallback, result.id),
                                subtitle = result.originCountry?.takeIf { it.isNotBlank() }
                            )
                        }
                    TmdbCollectionSourceType.COLLECTION ->
                        tmdbCollectionSourceResolver.searchCollections(request.query).map { result ->
                            TmdbSourceSearchResultInfo(
                                id = result.id,
                                title = result.name ?: context.getString(R.string.web_tmdb_collection_fallback, result.id),
                                subtitle = result.overview?.takeIf { it.isNotBlank() }
                            )
                        }
                    else -> emptyList()
                }
            }.getOrDefault(emptyList())
        }
    }

    fun fetchAddon(url: String) {
        val trimmed = url.trim()
        // Blank input is caught here, before any network call.
        if (trimmed.isBlank()) {
            _uiState.update { it.copy(error = context.getString(R.string.enter_url_error)) }
            return
        }

        // Only http and https prefixes are accepted, and the check is case-sensitive.
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            _uiState.update { it.copy(error = context.getString(R.string.invalid_url_error)) }
            return
        }

        viewModelScope.launch {
            // The fetching flag is set inside the coroutine, so it shows on the next state
            // emission.
            _uiState.update { it.copy(isFetching = true, error = null) }

            addonRepository.fetchAddon(trimmed)
                .onSuccess { descriptor ->
                    _uiState.update { state ->
                        state.copy(
                            isFetching = false,
                            isConfirmDialogVisible = true,
                            pendingDescriptor = descriptor,
                            error = null
                        )
                    }
                }
                .onFailure { throwable ->
                    _uiState.update {
                        // The exception message is shown when present, otherwise a generic fetch
                        // error.
                        it.copy(
                            isFetching = false,
                            error = throwable.message ?: context.getString(R.string.addon_failed_fetch)
                        )
                    }
                }
        }
    }

    fun dismissConfirmDialog() {
        _uiState.update { it.copy(isConfirmDialogVisible = false, pendingDescriptor = null) }
    }

    fun confirmInstall() {
        // Nothing is pending unless a fetch succeeded and the dialog was not dismissed.
        val descriptor = _uiState.value.pendingDescriptor ?: return
        viewModelScope.launch {
            val companySourceInput = _uiState.value.tmdbCompanySourceInput
            val collectionSourceInput = _uiState.value.tmdbCollectionSourceInput
            // Source inputs are checked before anything is saved. On failure the dialog and
            // descriptor stay, so the input can be corrected.
            tmdbCollectionSourceResolver.orderAndEnrichSourceInputs(
                normalizeTmdbCompanySourceOrderInput(companySourceInput),
                normalizeTmdbCollectionSourceOrderInput(collectionSourceInput)
            )
                .onSuccess { sourceOrders ->
                    _uiState.update { state ->
                        state.copy(
                            isConfirmDialogVisible = false,
                            pendingDescriptor = null,
                            error = null,
                            urlInput = "",
                            tmdbCompanySourceInput = "",
                            tmdbCollectionSourceInput = ""
                        )
                    }
                    // Ordering is enabled only when at least one source resolved. Settings are
                    // saved before the install, so an install failure still leaves them saved and
                    // the dialog already closed.
                    tmdbSettingsDataStore.setCollectionSourceOrderEnabled(sourceOrders.isNotEmpty())
                    tmdbSettingsDataStore.setCollectionSourceOrder(sourceOrders)
                    addonRepository.installDescriptor(descriptor)
                        .onFailure { throwable ->
                            _uiState.update {
                                it.copy(error = throwable.message ?: context.getString(R.string.addon_failed_install))
                            }
                        }
                }
                .onFailure { throwable ->
                    _uiState.update {
                        it.copy(error = throwable.message ?: context.getString(R.string.web_addon_sources_invalid))
                    }
                }
        }
    }

    fun removeAddon(addon: Addon) {
        viewModelScope.launch {
            // The removal result is ignored. The list updates through the installed-addons flow.
            addonRepository.removeAddon(addon.id)
        }
    }

    fun toggleFollowAddonsOnboarding() {
        // The new value comes from UI state, which is updated before the write finishes.
        val enabled = !_uiState.value.isFollowAddonsOnboardingEnabled
        _uiState.update { it.copy(isFollowAddonsOnboardingEnabled = enabled) }
        viewModelScope.launch {
            onboardingDataStore.setAddonOnlyEnabled(enabled)
        }
    }
    /**
     * The export dialog stays open until the write succeeds or fails. A null JSON string counts as
     * a failure.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun exportAddons(uri: Uri) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(openTransferDialog = AddonTransferDialog.EXPORT, error = null)
            }
            addonRepository.exportAddonsToJson()
                .flatMapLatest { jsonString ->
                    if (jsonString == null) {
                        flowOf(Result.failure(IllegalStateException("Failed to export addons")))
                    } else {
                        // The file write is wrapped in a flow so its Result goes through the same
                        // handling as the null case.
                        flow { emit(addonTransferRepository.exportToFile(uri, jsonString)) }
                    }
                }
                .catch { throwable ->
                    _uiState.update {
                        it.copy(
                            openTransferDialog = null,
                            error = throwable.message ?: context.getString(R.string.addon_failed_export)
                        )
                    }
                }
                .collectLatest { result ->
                    result
                        .onSuccess {
                            _uiState.update { it.copy(openTransferDialog = null, error = null) }
                        }
                        .onFailure { throwable ->
                            _uiState.update {
                                it.copy(
                                    openTransferDialog = null,
                                    error = throwable.message
                                        ?: context.getString(R.string.addon_failed_export)
                                )
                            }
                        }
                }
        }
    }

    fun importAddons(uri: Uri) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(openTransferDialog = AddonTransferDialog.IMPORT, error = null)
            }

            // Imported addons replace the existing ones instead of merging with them.
            addonTransferRepository.importFromFile(uri)
                .flatMapLatest { result ->
                    result.fold(
                        onSuccess = { envelope ->
                            addonRepository.importAddonsFromJson(
                                json = addonTransferRepository.envelopeToJson(envelope),
                                replaceExisting = true
                            )
                        },
                        onFailure = { throwable ->
                            flowOf(Result.failure(throwable))
                        }
                    )
                }
                .catch { throwable ->
                    _uiState.update {
                        // Any failure closes the import dialog and shows the message or a generic
                        // import error.
                        it.copy(
                            openTransferDialog = null,
                            error = throwable.message ?: context.getString(R.string.addon_failed_import)
                        )
                    }
                }
                .collectLatest { result ->
                    result
                        .onSuccess {
                            _uiState.update { it.copy(openTransferDialog = null, error = null) }
                        }
                        .onFailure { throwable ->
                            _uiState.update {
                                it.copy(
                                    openTransferDialog = null,
                                    error = throwable.message ?: context.getString(R.string.addon_failed_import)
                                )
                            }
                        }
                }
        }
    }

    fun dismissTransferDialog() {
        _uiState.update { it.copy(openTransferDialog = null) }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun clearStatusMessage() {
        _uiState.update { it.copy(statusMessage = null) }
    }

    /**
     * update applies the transform atomically, so concurrent callers do not lose each other's
     * changes.
     */
    fun updateFocusState(transform: AddonsFocusState.() -> AddonsFocusState) {
        _focusState.update { current -> current.transform() }
    }

    // ==================== MDBList ====================

    fun setMdbListEnabled(enabled: Boolean) {
        viewModelScope.launch {
            mdbListRepository.setEnabled(enabled)
        }
    }

}
