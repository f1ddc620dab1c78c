/*
 * Backs the add-on manager screen with a single state flow that several collectors started in init
 * keep filling: installed add-ons, their health levels, focus, MDBList link and plan, and the
 * add-ons-only onboarding switch. User actions launch coroutines on viewModelScope that call the
 * add-on repository or a data store, and most list changes come back to the screen through the
 * installed-addons flow rather than being written directly. Installing runs in a fixed order:
 * check the URL, fetch, show the confirm dialog, resolve the TMDB source order, then install. The
 * phone path starts a configuration server, turns each incoming change into a review, and on
 * confirm or reject applies it and settles the server.
 */
package com.sysalin.tv.ui.screens.addon

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.CollectionSyncService
import com.sysalin.tv.core.sync.HomeCatalogSettingsSyncService
import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.core.server.ConfigServer
import com.sysalin.tv.core.server.ConfigServerMode
import com.sysalin.tv.core.server.PhoneChange
import com.sysalin.tv.core.server.TmdbSourceSearchRequest
import com.sysalin.tv.core.server.TmdbSourceSearchResultInfo
import com.sysalin.tv.core.server.TraktSourceMetadataRequest
import com.sysalin.tv.core.server.TraktSourceSearchResultInfo
import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver
import com.sysalin.tv.core.tmdb.orderAndEnrichSourceInputs
import com.sysalin.tv.core.trakt.TraktPublicListSourceResolver
import com.sysalin.tv.data.local.AppOnboardingDataStore
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.ExperienceModeDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.data.remote.dto.trakt.TraktListSummaryDto
import com.sysalin.tv.data.repository.MDBListRepository
import com.sysalin.tv.data.repository.linkedTierInfo
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen state for installing (with the TMDB sources to order by), enabling, reordering, removing,
 * importing and exporting add-ons, the add-ons-only onboarding switch and MDBList linking.
 * Focus state is folded into uiState as well.
 */
@HiltViewModel
class AddonManagerViewModel @Inject constructor(
    internal val addonRepository: AddonRepository,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val experienceModeDataStore: ExperienceModeDataStore,
    private val collectionsDataStore: CollectionsDataStore,
    private val collectionSyncService: CollectionSyncService,
    private val homeCatalogSettingsSyncService: HomeCatalogSettingsSyncService,
    private val startupSyncService: StartupSyncService,
    private val profileManager: ProfileManager,
    internal val tmdbCollectionSourceResolver: TmdbCollectionSourceResolver,
    private val traktPublicListSourceResolver: TraktPublicListSourceResolver,
    @ApplicationContext private val context: Context,
    private val healthStore: AddonHealthStore,
) : ViewModel() {

    /**
     * Every writer goes through update { copy }, so the many collectors each change only their own
     * fields without overwriting one another's.
     */
    internal val _uiState = MutableStateFlow(AddonManagerUiState())
    /**
     * The screen reads only this read-only view; all writes go through _uiState.
     */
    val uiState: StateFlow<AddonManagerUiState> = _uiState.asStateFlow()

    /**
     * Focus lives in its own flow, and observeFocusState copies it into uiState, so
     * updateFocusState never races the other fields.
     */
    private val _focusState = MutableStateFlow(AddonsFocusState())

    // The Home settings and collections as their collectors last wrote them.
    internal var currentCollections: List<Collection> = emptyList()
    /**
     * reviewAddons uses this as the current Home catalog order when it checks whether the phone
     * reordered the catalogs.
     */
    internal var homeCatalogOrderKeys: List<String> = emptyList()
    /**
     * reviewAddons compares the phone's hidden set against this to count catalogs enabled and
     * disabled, and to skip writing when nothing changed.
     */
    internal var disabledHomeCatalogKeys: Set<String> = emptySet()
    internal var followAddonsOrderEnabled: Boolean = false

    /** MDBList's key and plan, which the linking shows; the graph hands it through [AddonManagerMDBListEntryPoint]. */
    private val mdbListRepository: MDBListRepository =
        EntryPointAccessors.fromApplication(context, AddonManagerMDBListEntryPoint::class.java).mdbListRepository()

    /**
     * Kept so that a later key change can cancel a tier lookup still in flight before another one
     * starts.
     */
    private var mdbListTierJob: Job? = null

    // The committed factory hands in neither store: the resolver holds the app's TMDB settings
    // store, and the onboarding store's file is one DataStore per process, whichever instance
    // writes it.
    private val tmdbSettingsDataStore get() = tmdbCollectionSourceResolver.tmdbSettingsDataStore
    private val onboardingDataStore = AppOnboardingDataStore(context)

    init {
        observeInstalledAddons()
        observeFocusState()
        observeMdbListSettings()
        // The health levels of the installed add-ons, by id, as their fetches are recorded.
        viewModelScope.launch {
            // The health store is keyed by base URL but the result is keyed by add-on id, and
            // add-ons with no recorded level are left out. distinctUntilChanged keeps unrelated
            // uiState updates from recomputing the map, and combine emits nothing until both flows
            // have emitted once.
            combine(_uiState.map { it.installedAddons }.distinctUntilChanged(), healthStore.levels) { addons, levels ->
                addons.mapNotNull { addon -> levels[addon.baseUrl]?.let { addon.id to it } }.toMap()
            }.collect(HealthCollector(this@AddonManagerViewModel))
        }
        observePhoneManagementState()
        viewModelScope.launch {
            // Each stored value overwrites uiState, which includes confirming the optimistic flip
            // made by toggleFollowAddonsOnboarding once its write lands.
            onboardingDataStore.addonOnlyEnabled.collect { enabled ->
                _uiState.update { it.copy(isFollowAddonsOnboardingEnabled = enabled) }
            }
        }
    }

    private fun observeMdbListSettings() {
        // Follow the key presence as well as the enabled flag.
        viewModelScope.launch {
            // collectLatest drops a handler that is still running when the key state changes
            // again, while the tier lookup itself runs in its own job.
            mdbListRepository.hasApiKey.collectLatest { hasKey ->
                _uiState.update { it.copy(isMdbListLinked = hasKey) }
                if (hasKey) {
                    // It runs again on every emission that reports a key, so re-linking fetches
                    // the plan afresh.
                    loadMdbListTiers()
                } else {
                    // Unlinking cancels a lookup still in flight, so a late answer cannot set a
                    // plan name for an account that is no longer linked.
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
            // This is a separate collector, so the enabled flag updates even while a key change is
            // still being handled.
            mdbListRepository.enabled.collectLatest { enabled ->
                _uiState.update { it.copy(isMdbListEnabled = enabled) }
            }
        }
    }

    private fun loadMdbListTiers() {
        // Cancelling first leaves only the newest lookup able to write the plan; for example, two
        // key emissions in a row leave just the second request running.
        mdbListTierJob?.cancel()
        mdbListTierJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMdbListTier = true) }
            try {
                // A null account, or an account with no linked plan, leaves the plan name null.
                val account = mdbListRepository.getMyMdbListInfo()
                _uiState.update {
                    it.copy(
                        mdbListLinkedTierName = account?.linkedTierInfo()?.name,
                        isLoadingMdbListTier = false
                    )
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so that a cancellation by a newer lookup or by the scope is not treated
                // as a failed request, and does not clear the loading flag the newer lookup has
                // just set.
                throw e
            } catch (_: Exception) {
                // Any other failure only ends loading, and the previous plan name stays shown.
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
            // In the order they are installed, which the user sets. Every emission also ends
            // loading and clears any error.
            addonRepository.getInstalledAddons()
                .catch { InstalledAddonsErrorHandler(this@AddonManagerViewModel)(this, it) }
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

    /**
     * Editing the URL clears the shown error, so a message does not outlive the input it was
     * about.
     */
    fun onUrlChange(url: String) {
        _uiState.update { it.copy(urlInput = url, error = null) }
    }

    /**
     * Maps TMDB company or collection matches to id, title and subtitle rows. A result with no
     * name gets a fallback title that holds its id, a blank country or overview becomes a null
     * subtitle, any other source type yields none, and any failure yields an empty list.
     */
    suspend fun searchTmdbSources(
        sourceType: TmdbCollectionSourceType,
        request: TmdbSourceSearchRequest
    ): List<TmdbSourceSearchResultInfo> {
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

    fun onTmdbCompanySourceChange(sourceId: String) {
        // The input is stored already normalized, and confirmInstall later reads it in that form.
        val normalized = normalizeTmdbCompanySourceIdInput(sourceId)
        _uiState.update { it.copy(tmdbCompanySourceInput = normalized, error = null) }
    }

    fun onTmdbCollectionSourceChange(sourceId: String) {
        val normalized = normalizeTmdbCollectionSourceIdInput(sourceId)
        _uiState.update { it.copy(tmdbCollectionSourceInput = normalized, error = null) }
    }

    fun fetchAddon(url: String) {
        val trimmed = url.trim()
        if (trimmed.isBlank()) {
            _uiState.update { it.copy(error = context.getString(R.string.enter_url_error)) }
            return
        }

        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            _uiState.update { it.copy(error = context.getString(R.string.invalid_url_error)) }
            return
        }

        viewModelScope.launch {
            // statusMessage is cleared so that an earlier install message does not stay on screen
            // over the new fetch.
            _uiState.update { it.copy(isFetching = true, error = null, statusMessage = null) }

            // On success the fetched descriptor is held in pendingDescriptor and the confirm
            // dialog opens; nothing is installed yet.
            when (val result = fetchAddonResult(trimmed)) {
                is NetworkResult.Success -> _uiState.update { state ->
                    state.copy(
                        isFetching = false,
                        isConfirmDialogVisible = true,
                        pendingDescriptor = result.data,
                        error = null
                    )
                }
                // The repository's message names what went wrong; a generic fetch error otherwise.
                is NetworkResult.Error -> _uiState.update {
                    it.copy(
                        isFetching = false,
                        error = result.message.ifBlank { context.getString(R.string.addon_failed_fetch) }
                    )
                }
                // Loading carries no result, so it changes nothing here.
                NetworkResult.Loading -> Unit
            }
        }
    }

    fun dismissConfirmDialog() {
        // Dropping the descriptor makes a later confirmInstall return without doing anything.
        _uiState.update { it.copy(isConfirmDialogVisible = false, pendingDescriptor = null) }
    }

    fun confirmInstall() {
        // This only runs after a successful fetch has left a descriptor, and the TMDB source
        // inputs are read when the coroutine starts.
        val descriptor = _uiState.value.pendingDescriptor ?: return
        viewModelScope.launch {
            val companySourceInput = _uiState.value.tmdbCompanySourceInput
            val collectionSourceInput = _uiState.value.tmdbCollectionSourceInput
            // The source inputs are ordered and resolved before anything is installed. If that
            // fails, nothing is installed and the dialog stays open with the error, so the user
            // can correct the inputs and confirm again.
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
                    // The source order is saved before the install. Ordering is switched on only
                    // when at least one source was given, and an empty list both switches it off
                    // and stores the empty order. If the install then fails, the saved order
                    // stays.
                    tmdbSettingsDataStore.setCollectionSourceOrderEnabled(sourceOrders.isNotEmpty())
                    tmdbSettingsDataStore.setCollectionSourceOrder(sourceOrders)
                    addonRepository.installDescriptor(descriptor)
                        .onSuccess {
                            // The dialog has already closed and the inputs are cleared, so the
                            // outcome shows only as a status or error message.
                            _uiState.update { it.copy(statusMessage = context.getString(R.string.addon_install_success)) }
                        }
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

    /** Fetches the installed add-ons' manifests again; the list updates through the installed-addons flow. */
    fun refreshAddons() {
        viewModelScope.launch {
            // The result of refreshManifests is not checked; isRefreshDone is set as soon as the
            // call returns.
            addonRepository.refreshManifests()
            _uiState.update { it.copy(isRefreshDone = true) }
        }
    }

    fun removeAddon(addon: Addon) {
        // No local state is touched; the removal shows once the repository flow emits again.
        viewModelScope.launch {
            // The list updates through the installed-addons flow.
            addonRepository.removeAddon(addon.id)
        }
    }

    fun toggleFollowAddonsOnboarding() {
        // The switch flips in uiState at once and is written in the background; the
        // addonOnlyEnabled collector then reports the stored value.
        val enabled = !_uiState.value.isFollowAddonsOnboardingEnabled
        _uiState.update { it.copy(isFollowAddonsOnboardingEnabled = enabled) }
        viewModelScope.launch {
            onboardingDataStore.setAddonOnlyEnabled(enabled)
        }
    }

    fun setAddonEnabled(addon: Addon, enabled: Boolean) {
        viewModelScope.launch {
            // The screen's switch follows the installed-addons flow, not this call.
            addonRepository.setAddonEnabled(addon.id, enabled)
        }
    }

    fun moveAddonUp(addon: Addon) {
        // moveAddon takes a relative offset: -1 moves the add-on one place up and 1 moves it one
        // place down. applyPhoneAddons uses larger offsets.
        viewModelScope.launch { addonRepository.moveAddon(addon.id, -1) }
    }

    fun moveAddonDown(addon: Addon) {
        viewModelScope.launch { addonRepository.moveAddon(addon.id, 1) }
    }

    fun exportAddons(uri: Uri) {
        viewModelScope.launch {
            // The export dialog stays open until the first result, or an error, closes it.
            _uiState.update {
                it.copy(openTransferDialog = AddonTransferDialog.EXPORT, error = null, statusMessage = null)
            }
            // Each JSON emission is mapped to a write. A null JSON becomes a failure with the
            // export message; otherwise the result is the write's own Result.
            addonRepository.exportAddonsToJson()
                .map { jsonString ->
                    if (jsonString == null) {
                        Result.failure(IllegalStateException(context.getString(R.string.addon_failed_export)))
                    } else {
                        writeTransferFile(uri, jsonString)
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
        // The whole file is read before the repository is called, and replaceExisting = true is
        // passed, so the file's list is asked to take the place of the installed add-ons rather
        // than be merged into them.
        viewModelScope.launch {
            _uiState.update {
                it.copy(openTransferDialog = AddonTransferDialog.IMPORT, error = null, statusMessage = null)
            }

            val file = readTransferFile(uri)
            // A read failure closes the dialog with the error and stops, and the repository is
            // never called.
            val json = file.getOrElse { throwable ->
                _uiState.update {
                    it.copy(
                        openTransferDialog = null,
                        error = throwable.message ?: context.getString(R.string.addon_failed_import)
                    )
                }
                return@launch
            }
            // A success shows an import status message; the new list itself reaches the screen
            // through the installed-addons flow.
            addonRepository.importAddonsFromJson(json = json, replaceExisting = true)
                .catch { throwable ->
                    _uiState.update {
                        it.copy(
                            openTransferDialog = null,
                            error = throwable.message ?: context.getString(R.string.addon_failed_import)
                        )
                    }
                }
                .collectLatest { result ->
                    result
                        .onSuccess {
                            _uiState.update {
                                it.copy(
                                    openTransferDialog = null,
                                    error = null,
                                    statusMessage = context.getString(R.string.web_import_success)
                                )
                            }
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
        // Only the dialog is hidden; a transfer still running can still write its result
        // afterwards.
        _uiState.update { it.copy(openTransferDialog = null) }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun clearStatusMessage() {
        _uiState.update { it.copy(statusMessage = null) }
    }

    fun updateFocusState(transform: AddonsFocusState.() -> AddonsFocusState) {
        // The transform is applied atomically to the current focus state, and observeFocusState
        // then copies the result into uiState.
        _focusState.update { current -> current.transform() }
    }

    /** Writes the export to the document the user picked, replacing what it held. */
    private suspend fun writeTransferFile(uri: Uri, json: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // Mode "wt" opens the document for writing and truncates it, so a shorter export
            // leaves nothing of the old content. A null stream from the resolver becomes a failure
            // with the export message.
            val stream = context.contentResolver.openOutputStream(uri, "wt")
                ?: throw IllegalStateException(context.getString(R.string.addon_failed_export))
            // use closes the writer, and with it the stream, even when the write throws.
            stream.bufferedWriter().use { it.write(json) }
        }
    }

    /**
     * Reads the whole picked document as text on the IO dispatcher. A missing stream or a read
     * error comes back as a failure instead of throwing.
     */
    private suspend fun readTransferFile(uri: Uri): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val stream = context.contentResolver.openInputStream(uri)
                ?: throw IllegalStateException(context.getString(R.string.addon_failed_import))
            stream.bufferedReader().use { it.readText() }
        }
    }

    // ==================== Manage from phone ====================

    /** The configuration server while the QR dialog shows. */
    private val phoneServer = PhoneServerSession().also(::addCloseable)

    /** The collections and Home catalog settings the phone's page starts from and changes. */
    private fun observePhoneManagementState() {
        viewModelScope.launch { collectionsDataStore.collections.collect(CurrentCollectionsCollector(this@AddonManagerViewModel)) }
        viewModelScope.launch {
            layoutPreferenceDataStore.homeCatalogOrderKeys.collect(HomeCatalogOrderKeysCollector(this@AddonManagerViewModel))
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.disabledHomeCatalogKeys.collect(DisabledHomeCatalogKeysCollector(this@AddonManagerViewModel))
        }
    }

    /** Starts the configuration server for [mode]; the QR dialog shows its address once it listens. */
    fun openPhoneManagement(mode: ConfigServerMode) {
        // Only one server runs at a time. A second call while one is open does nothing, and the
        // mode shown stays the first one.
        if (phoneServer.server != null) return
        // The URL is cleared until onListening reports the new address, so the dialog never shows
        // an old one.
        _uiState.update { it.copy(phoneServerMode = mode, phoneServerUrl = null) }
        // If the server fails, it is closed and the dialog reset before the error is shown.
        phoneServer.open(viewModelScope, ConfigServer(context, mode, AddonManagerPhoneHandler(this)),
            onListening = { url -> _uiState.update { it.copy(phoneServerUrl = url) } }
        ) { throwable ->
            closePhoneManagement()
            _uiState.update { it.copy(error = throwable.message) }
        }
    }

    /** Closes the QR dialog and stops the server. */
    fun closePhoneManagement() {
        phoneServer.close()
        // Clearing the mode and URL hides the dialog.
        _uiState.update { it.copy(phoneServerMode = null, phoneServerUrl = null) }
    }

    /** Shows the phone's [change] for the TV to confirm, with what it adds, removes and changes. */
    internal fun reviewPhoneChange(change: PhoneChange) {
        viewModelScope.launch {
            // The review is built in a coroutine because the add-ons review reads the repository
            // and fetches add-on info. A debrid change returns without setting any review.
            val review = when (change) {
                is PhoneChange.Collections -> PhoneChangeReview(change)
                is PhoneChange.Addons -> reviewAddons(change)
                is PhoneChange.Debrid -> return@launch // the debrid settings' page, which the manager's server refuses
            }
            // A newer review replaces one that has not yet been confirmed or rejected.
            _uiState.update { it.copy(phoneChange = review) }
        }
    }

    private suspend fun reviewAddons(change: PhoneChange.Addons): PhoneChangeReview {
        // Splits the phone's URL list against the installed add-ons. A URL with no installed match
        // is added, once; an installed add-on that matches no URL is removed; the rest are kept.
        // For example, installed A,B,C with URLs C,A,D gives added D, removed B, and kept A,C.
        val installed = addonRepository.getInstalledAddons().first()
        val added = change.urls.filter { url -> installed.none { it.isAt(url) } }.distinct()
        val removed = installed.filter { addon -> change.urls.none { addon.isAt(it) } }
        val kept = installed - removed.toSet()
        // Added URLs whose info cannot be fetched drop out here, so the totals count only the
        // fetched ones.
        val addedAddons = added.mapNotNull { fetchAddonInfo(it) }
        val currentOrder = catalogOrderEntries(installed, homeCatalogOrderKeys).map { it.key }
        // The page hides among the catalogs it lists; keys it does not list stay as they are.
        val hidden = change.hiddenCatalogKeys?.let { keys ->
            keys.toSet() + (disabledHomeCatalogKeys - change.catalogOrderKeys.orEmpty().toSet())
        }
        // Kept add-ons in installed order (A,C) are compared with their order in the phone's list
        // (C,A), so the example above is reordered. A hidden set equal to the current one becomes
        // null, and confirming then writes nothing for it. Worked case: the page lists x and y and
        // hides x, and the disabled set is {y,z}. Then hidden is {x} plus ({y,z} minus {x,y}),
        // which is {x,z}, giving one catalog enabled (y) and one disabled (x).
        return PhoneChangeReview(
            change = change,
            addedNames = addedNames(added).values.toList(),
            addedAddons = addedAddons,
            removed = removed,
            addonsReordered = kept.map { it.id } != change.urls.mapNotNull { url -> kept.firstOrNull { it.isAt(url) }?.id },
            catalogsReordered = change.catalogOrderKeys != null && change.catalogOrderKeys != currentOrder,
            hiddenCatalogKeys = hidden?.takeIf { it != disabledHomeCatalogKeys },
            catalogsEnabled = hidden?.let { (disabledHomeCatalogKeys - it).size } ?: 0,
            catalogsDisabled = hidden?.let { (it - disabledHomeCatalogKeys).size } ?: 0,
            totalAddons = kept.size + addedAddons.size,
            totalCatalogs = (kept + addedAddons).sumOf { it.catalogs.size }
        )
    }

    /** Applies the change under review to the same stores the manager's own changes go to. */
    fun confirmPhoneChange() {
        val review = _uiState.value.phoneChange ?: return
        // The review is cleared before the change is applied, so a second confirm finds nothing
        // and returns.
        _uiState.update { it.copy(phoneChange = null) }
        viewModelScope.launch {
            when (val change = review.change) {
                is PhoneChange.Collections -> {
                    collectionsDataStore.setCollections(change.collections)
                    _uiState.update { it.copy(statusMessage = context.getString(R.string.addon_pending_collections_updated)) }
                }
                is PhoneChange.Addons -> applyPhoneAddons(change, review)?.let { throwable ->
                    _uiState.update {
                        // Everything else in applyPhoneAddons has already been done by this point;
                        // only the first install failure's message is shown.
                        it.copy(error = throwable.message ?: context.getString(R.string.addon_failed_install))
                    }
                    phoneServer.server?.settle(applied = false)
                    return@launch
                }
                is PhoneChange.Debrid -> Unit
            }
            // Reached for collections, debrid and successful add-on changes. If the server was
            // closed in the meantime, settle is skipped.
            phoneServer.server?.settle(applied = true)
        }
    }

    fun rejectPhoneChange() {
        // Rejecting writes to no store; it only drops the review and tells the server the change
        // was not applied.
        _uiState.update { it.copy(phoneChange = null) }
        phoneServer.server?.settle(applied = false)
    }

    /**
     * Applies in a fixed order: removals, installs, the phone's add-on order, then the Home
     * catalog order and hidden keys. Installing carries on after a failure, and only the first
     * error is returned; the result is null when every install succeeded.
     */
    private suspend fun applyPhoneAddons(change: PhoneChange.Addons, review: PhoneChangeReview): Throwable? {
        review.removed.forEach { addonRepository.removeAddon(it.id) }
        val installFailures = review.addedAddons.mapNotNull { addonRepository.installDescriptor(it).exceptionOrNull() }
        // The phone's order, each add-on moved into its place from the top down.
        var place = 0
        for (url in change.urls) {
            // The list is read again on each pass because every move shifts the indices. For
            // example, with A,B,C installed and URLs C,A: C sits at index 2 and moves by -2 to
            // place 0, giving C,A,B; A is then at index 1, which equals place, so it stays.
            val current = addonRepository.getInstalledAddons().first()
            val from = current.indexOfFirst { it.isAt(url) }
            // A URL with no installed add-on, such as one whose fetch failed, is skipped and does
            // not take a place.
            if (from < 0) continue
            if (from != place) addonRepository.moveAddon(current[from].id, place - from)
            place++
        }
        // The order is written only when the review found it changed, which cannot happen when the
        // phone sent no order.
        if (review.catalogsReordered) layoutPreferenceDataStore.setHomeCatalogOrderKeys(change.catalogOrderKeys.orEmpty())
        review.hiddenCatalogKeys?.let { layoutPreferenceDataStore.setDisabledHomeCatalogKeys(it.toList()) }
        return installFailures.firstOrNull()
    }

    /** Public Trakt lists named like [query], for the phone's source search; none on any failure. */
    suspend fun searchTraktSources(query: String): List<TraktSourceSearchResultInfo> = runCatching {
        // A summary with no Trakt id is dropped, and any failure gives an empty list.
        traktPublicListSourceResolver.searchListSummaries(query).mapNotNull { (list, source) -> traktSourceInfo(list, source) }
    }.getOrDefault(emptyList())

    /** The public Trakt list the phone's input names (a share link or "username/list"); null when none. */
    suspend fun fetchTraktSourceMetadata(request: TraktSourceMetadataRequest): TraktSourceSearchResultInfo? = runCatching {
        // A list that is found but has no Trakt id also gives null.
        traktPublicListSourceResolver.findList(request.input)?.let { (list, source) -> traktSourceInfo(list, source) }
    }.getOrNull()

    /** A list by its Trakt id, with its owner as the subtitle (the phone's source names both). */
    private fun traktSourceInfo(list: TraktListSummaryDto, source: TraktCollectionSource): TraktSourceSearchResultInfo? =
        list.ids?.trakt?.let { id -> TraktSourceSearchResultInfo(id = id, title = source.title, subtitle = source.username) }

    // ==================== MDBList ====================

    fun setMdbListEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // The stored flag comes back through the enabled collector into isMdbListEnabled.
            mdbListRepository.setEnabled(enabled)
        }
    }
}

/** The MDBList repository for the add-on manager, whose generated factory does not pass it (SingletonC lists this entry point). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AddonManagerMDBListEntryPoint {
    /**
     * Called once, while the view model is being built, to get the repository it keeps.
     */
    fun mdbListRepository(): MDBListRepository
}
