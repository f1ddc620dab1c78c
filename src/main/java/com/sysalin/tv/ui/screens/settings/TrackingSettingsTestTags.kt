/*
 * Constant string tags for the overview list, providers, sources and Trakt options, each with a
 * distinct value that is fixed at compile time.
 */
package com.sysalin.tv.ui.screens.settings

object TrackingSettingsTestTags {
    const val OVERVIEW_LIST = "tracking_overview_list"
    const val TRAKT_PROVIDER = "tracking_provider_trakt"
    const val SIMKL_PROVIDER = "tracking_provider_simkl"
    const val MDBLIST_PROVIDER = "tracking_provider_mdblist"
    const val LIBRARY_SOURCE = "tracking_source_library"
    const val WATCH_PROGRESS_SOURCE = "tracking_source_watch_progress"
    /**
     * The tag's value falls in the tracking_trakt_ prefix group with CONTINUE_WATCHING and
     * MORE_LIKE_THIS, not in the provider or source groups.
     */
    const val COMMENTS = "tracking_trakt_comments"
    const val CONTINUE_WATCHING = "tracking_trakt_continue_watching"
    const val MORE_LIKE_THIS = "tracking_trakt_more_like_this"
}
