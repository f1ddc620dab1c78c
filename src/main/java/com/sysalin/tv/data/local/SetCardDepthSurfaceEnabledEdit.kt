/*
 * DataStore edit that turns card depth on or off for one surface. The surface picks one of the
 * store's five Boolean keys, and only that key is written.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.domain.model.CardDepthSurface

internal class SetCardDepthSurfaceEnabledEdit(
    private val surface: CardDepthSurface,
    private val store: LayoutPreferenceDataStore,
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The when is used as an expression with no else branch, so a new CardDepthSurface value
        // fails to compile until it is given a key here.
        val key = when (surface) {
            CardDepthSurface.POSTERS -> store.cardDepthPostersEnabledKey
            CardDepthSurface.CONTINUE_WATCHING -> store.cardDepthContinueWatchingEnabledKey
            CardDepthSurface.EPISODE_CARDS -> store.cardDepthEpisodeCardsEnabledKey
            CardDepthSurface.CAST -> store.cardDepthCastEnabledKey
            CardDepthSurface.TRAILERS -> store.cardDepthTrailersEnabledKey
        }
        preferences[key] = enabled
    }
}
