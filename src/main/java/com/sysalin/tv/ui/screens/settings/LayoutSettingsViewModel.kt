/*
 * Holds the Layout screen's state and the writes behind its rows. On creation it launches one
 * collector per stored setting in viewModelScope, covering layout preferences, trailer settings,
 * stream badge settings and a flow per card depth surface. Each collector passes every emitted
 * value to a helper or an inline copy that produces a new uiState or streamBadgeUiState. The
 * public setters never touch the state: they launch a write to a store, and the written value
 * returns through these collectors. The collectors run until the view model is cleared, so the
 * state keeps following the stores.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.NavigationMenuPosition
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The layout settings of the active profile. The stored values flow into [uiState] through the
 * updaters of this package; the setters write the stores.
 */
@HiltViewModel
class LayoutSettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val addonRepository: AddonRepository,
    private val metaRepository: MetaRepository,
) : ViewModel() {
    /**
     * Internal rather than private so the update helpers of this package can replace the state;
     * readers outside use uiState.
     */
    internal val _uiState = MutableStateFlow(LayoutSettingsUiState())
    val uiState: StateFlow<LayoutSettingsUiState> = _uiState.asStateFlow()
    /**
     * Stream badge settings get their own flow, filled from the stream badge store's collector
     * below.
     */
    internal val _streamBadgeUiState = MutableStateFlow(LayoutStreamBadgeUiState())
    val streamBadgeUiState: StateFlow<LayoutStreamBadgeUiState> = _streamBadgeUiState.asStateFlow()

    /**
     * Each launch returns at once while its collector keeps running. The order of these blocks
     * therefore sets only the order in which collectors start, not which value arrives first.
     */
    init {
        viewModelScope.launch {
            // A new helper instance is made for each emitted value and called with it.
            layoutPreferenceDataStore.modernSidebarEnabled.collect { LayoutSettingsFlagUpdate5(this@LayoutSettingsViewModel)(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.discoverLocation.collect { LayoutSettingsLocationUpdate12(this@LayoutSettingsViewModel).update(it) }
        }
        viewModelScope.launch {
            trailerSettingsDataStore.settings.collect { LayoutSettingsTrailerUiStateUpdate35(this@LayoutSettingsViewModel).invoke(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.selectedLayout.collect { LayoutSettingsUpdate2(this@LayoutSettingsViewModel)(it) }
        }
        viewModelScope.launch {
            // The hero switch is kept under both of its names.
            layoutPreferenceDataStore.heroSectionEnabled.collect {
                LayoutSettingsFlagUpdate7(this@LayoutSettingsViewModel)(it)
                LayoutSettingsUpdate18(this@LayoutSettingsViewModel)(it)
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.posterLabelsEnabled.collect { LayoutSettingsFlagUpdate9(this@LayoutSettingsViewModel)(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.modernSidebarBlurEnabled.collect { LayoutSettingsFlagUpdate6(this@LayoutSettingsViewModel)(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.navigationMenuPosition.collect { LayoutSettingsPositionUpdate8(this@LayoutSettingsViewModel)(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.posterCardCornerRadiusDp.collect { LayoutSettingsUpdate19(this@LayoutSettingsViewModel)(it) }
        }
        viewModelScope.launch {
            // Inside this lambda the implicit receivers are the coroutine scope and the view
            // model, so this call does not reach the store's setter of the same name.
            layoutPreferenceDataStore.homeImdbRatingsVisibility.collect { setHomeImdbRatingsVisibility(it) }
        }
        viewModelScope.launch {
            // The helper object itself is handed to collect as the FlowCollector, so one instance
            // receives every value of the flow.
            layoutPreferenceDataStore.continueWatchingSortMode.collect(LayoutSettingsSortModeUpdate42(this@LayoutSettingsViewModel))
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.continueWatchingCardStyle.collect(LayoutSettingsCardStyleUpdate43(this@LayoutSettingsViewModel))
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.settings.collect { LayoutSettingsStreamBadgeCollector(this@LayoutSettingsViewModel).collect(it) }
        }
        // Inside these lambdas, this is the view model, which collectCardDepth passes to apply as
        // receiver.
        collectCardDepth(CardDepthSurface.POSTERS) { LayoutSettingsUiStateUpdate33(this).invoke(it) }
        collectCardDepth(CardDepthSurface.CONTINUE_WATCHING) { LayoutSettingsUiStateUpdate34(this).invoke(it) }
        collectCardDepth(CardDepthSurface.EPISODE_CARDS) { LayoutSettingsUiStateUpdate37(this).invoke(it) }
        collectCardDepth(CardDepthSurface.CAST) { LayoutSettingsUiStateUpdate38(this).invoke(it) }
        collectCardDepth(CardDepthSurface.TRAILERS) { LayoutSettingsUiStateUpdate39(this).invoke(it) }
        val store = layoutPreferenceDataStore
        // show starts one collector per flow, like the launches above. Simple fields are copied
        // inline with update, which retries its copy if another collector changes the state at the
        // same time.
        show(store.focusedPosterBackdropExpandEnabled) { enabled -> _uiState.update { it.copy(focusedPosterBackdropExpandEnabled = enabled) } }
        show(store.focusedPosterBackdropExpandPauseOnFocus) { LayoutSettingsUpdate21(this)(it) }
        show(store.focusedPosterTrailerPlaybackTarget) { LayoutSettingsUpdate22(this)(it) }
        show(store.focusedPosterTrailerMuteButtonSizePercent) { LayoutSettingsUpdate23(this)(it) }
        show(store.focusedPosterTrailerMuteIconSizePercent) { LayoutSettingsUpdate24(this)(it) }
        show(store.focusedPosterTrailerActionButtonSizePercent) { LayoutSettingsUpdate25(this)(it) }
        show(store.detailImdbRatingsVisibility) { setDetailImdbRatingsVisibility(it) }
        show(store.episodeOptionsOverlayStyle) { setEpisodeOptionsOverlayStyle(it) }
        show(store.cardDepthStyle) { setCardDepthStyle(it) }
        show(store.hideUnreleasedContent) { hide -> _uiState.update { it.copy(hideUnreleasedContent = hide) } }
        show(store.posterCardWidthDp) { width -> _uiState.update { it.copy(posterCardWidthDp = width) } }
        show(store.blurUnwatchedEpisodes) { blur -> _uiState.update { it.copy(blurUnwatchedEpisodes = blur) } }
        // Set as soon as the collectors have been started; it does not wait for any of them to
        // deliver a first value.
        _uiState.update { it.copy(isLoading = false) }
    }

    /**
     * Only writes the store; uiState.modernSidebarEnabled changes when the store's flow emits the
     * value back.
     */
    fun setModernSidebarEnabled(enabled: Boolean) {
        viewModelScope.launch { layoutPreferenceDataStore.setModernSidebarEnabled(enabled) }
    }

    fun setDiscoverLocation(location: DiscoverLocation) {
        viewModelScope.launch { layoutPreferenceDataStore.setDiscoverLocation(location) }
    }

    /**
     * One setter serves every surface; the value is read back per surface through
     * cardDepthSurfaceEnabled.
     */
    fun setCardDepthSurfaceEnabled(surface: CardDepthSurface, enabled: Boolean) {
        viewModelScope.launch { layoutPreferenceDataStore.setCardDepthSurfaceEnabled(surface, enabled) }
    }

    /**
     * Inside a save block the data store is the innermost receiver, so setLayout there resolves to
     * the store's method rather than this one.
     */
    fun setLayout(layout: HomeLayout) = save { setLayout(layout) }

    fun setHeroSectionEnabled(enabled: Boolean) = save { setHeroSectionEnabled(enabled) }

    fun setPosterLabelsEnabled(enabled: Boolean) = save { setPosterLabelsEnabled(enabled) }

    fun setModernSidebarBlurEnabled(enabled: Boolean) = save { setModernSidebarBlurEnabled(enabled) }

    fun setNavigationMenuPosition(position: NavigationMenuPosition) = save { setNavigationMenuPosition(position) }

    fun setPosterCardCornerRadiusDp(radiusDp: Int) = save { setPosterCardCornerRadiusDp(radiusDp) }

    /** Saves where Home shows IMDb ratings ([setHomeImdbRatingsVisibility] shows the stored value). */
    fun saveHomeImdbRatingsVisibility(visibility: HomeImdbRatingsVisibility) = save { setHomeImdbRatingsVisibility(visibility) }

    fun setContinueWatchingSortMode(mode: ContinueWatchingSortMode) = save { setContinueWatchingSortMode(mode) }

    fun setContinueWatchingCardStyle(style: ContinueWatchingCardStyle) = save { setContinueWatchingCardStyle(style) }

    fun setFocusedPosterBackdropExpandEnabled(enabled: Boolean) = save { setFocusedPosterBackdropExpandEnabled(enabled) }

    fun setFocusedPosterBackdropExpandPauseOnFocus(pause: Boolean) = save { setFocusedPosterBackdropExpandPauseOnFocus(pause) }

    fun setFocusedPosterTrailerPlaybackTarget(target: FocusedPosterTrailerPlaybackTarget) = save { setFocusedPosterTrailerPlaybackTarget(target) }

    fun setFocusedPosterTrailerMuteButtonSizePercent(percent: Int) = save { setFocusedPosterTrailerMuteButtonSizePercent(percent) }

    fun setFocusedPosterTrailerMuteIconSizePercent(percent: Int) = save { setFocusedPosterTrailerMuteIconSizePercent(percent) }

    fun setFocusedPosterTrailerActionButtonSizePercent(percent: Int) = save { setFocusedPosterTrailerActionButtonSizePercent(percent) }

    fun setHideUnreleasedContent(hide: Boolean) = save { setHideUnreleasedContent(hide) }

    /** Saves whether the details show IMDb ratings ([setDetailImdbRatingsVisibility] shows the stored value). */
    fun saveDetailImdbRatingsVisibility(visibility: DetailImdbRatingsVisibility) = save { setDetailImdbRatingsVisibility(visibility) }

    /** Saves how the details show episode options ([setEpisodeOptionsOverlayStyle] shows the stored value). */
    fun saveEpisodeOptionsOverlayStyle(style: EpisodeOptionsOverlayStyle) = save { setEpisodeOptionsOverlayStyle(style) }

    fun setPosterCardWidthDp(widthDp: Int) = save { setPosterCardWidthDp(widthDp) }

    /** Saves the card depth style ([setCardDepthStyle] shows the stored value). */
    fun saveCardDepthStyle(style: CardDepthStyle) = save { setCardDepthStyle(style) }

    fun setBlurUnwatchedEpisodes(enabled: Boolean) = save { setBlurUnwatchedEpisodes(enabled) }

    /**
     * Runs write with the data store as receiver in a new coroutine, so every setter built on it
     * returns at once.
     */
    private fun save(write: suspend LayoutPreferenceDataStore.() -> Unit) {
        viewModelScope.launch { layoutPreferenceDataStore.write() }
    }

    /**
     * The stream badge change returns through the streamBadgeSettingsDataStore collector started
     * at init.
     */
    fun setShowFileSizeBadges(enabled: Boolean) {
        viewModelScope.launch { streamBadgeSettingsDataStore.setShowFileSizeBadges(enabled) }
    }

    /**
     * Saved in the trailer store, whose settings flow is passed to
     * LayoutSettingsTrailerUiStateUpdate35.
     */
    fun setTrailersEnabled(enabled: Boolean) {
        viewModelScope.launch { trailerSettingsDataStore.setEnabled(enabled) }
    }

    /** Shows each stored value of [flow] through [apply]. */
    private fun <T> show(flow: Flow<T>, apply: suspend LayoutSettingsViewModel.(T) -> Unit) {
        // The collector runs until viewModelScope is cancelled and calls apply with the view model
        // as receiver for each value.
        viewModelScope.launch { flow.collect { apply(it) } }
    }

    /**
     * Works like show, but for the flag of one card depth surface.
     */
    private fun collectCardDepth(surface: CardDepthSurface, apply: suspend LayoutSettingsViewModel.(Boolean) -> Unit) {
        viewModelScope.launch {
            layoutPreferenceDataStore.cardDepthSurfaceEnabled(surface).collect { apply(it) }
        }
    }
}
