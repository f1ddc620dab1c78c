package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.stream.SourcePrefetchSignal
import com.sysalin.tv.core.tmdb.TmdbEntityRef
import com.sysalin.tv.data.trailer.TrailerPlaybackSource
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.MDBListRatingSource
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress

/**
 * The episode the hero's play button starts. [nextVideoId] is null when the title has no numbered
 * episodes (a movie plays its own id). A caught-up series points at its first episode again, to
 * watch it anew; [resumeProgress] is set when that episode was left part-way.
 */
data class NextToWatch(
    val nextVideoId: String?,
    val nextSeason: Int?,
    val nextEpisode: Int?,
    val isCaughtUp: Boolean = false,
    val resumeProgress: WatchProgress? = null
)

/**
 * The details screen: the title's meta, its seasons with the selected season's episodes, and what
 * the profile watched or saved of it. Watched episodes are (season, episode) pairs. From TMDB: the
 * episodes' [episodeRatings], titles [moreLikeThis], the movie collection's [collectionItems] and
 * the [companies] (networks, production companies) the title links to.
 */
data class MetaDetailsUiState(
    val isLoading: Boolean = true,
    val meta: Meta? = null,
    val error: String? = null,
    val seasons: List<Int> = emptyList(),
    val selectedSeason: Int = 0,
    val episodesForSeason: List<Video> = emptyList(),
    val episodeProgressMap: Map<Pair<Int, Int>, WatchProgress> = emptyMap(),
    val watchedEpisodes: Set<Pair<Int, Int>> = emptySet(),
    val episodeWatchedPendingKeys: Set<String> = emptySet(),
    val nextToWatch: NextToWatch? = null,
    /** The title's own progress: a movie left part-way resumes. */
    val titleProgress: WatchProgress? = null,
    val isSeriesWatched: Boolean = false,
    val isMovieWatched: Boolean = false,
    val isInLibrary: Boolean = false,
    val isInWatchlist: Boolean = false,
    val userMessage: String? = null,
    val episodeRatings: Map<Pair<Int, Int>, Double> = emptyMap(),
    /** The title's ratings by source, from MDBList. */
    val mdbListRatings: Map<MDBListRatingSource, Double> = emptyMap(),
    val moreLikeThis: List<MetaPreview> = emptyList(),
    val collectionTitle: String? = null,
    val collectionItems: List<MetaPreview> = emptyList(),
    val companies: List<TmdbEntityRef> = emptyList(),
    val comments: CommentsState = CommentsState(),
    val relatedItems: List<MetaPreview> = emptyList(),
    /** Which related titles are watched, by "id|type" (type "movie" or "series"). */
    val relatedWatched: Map<String, Boolean> = emptyMap(),
    val blurUnwatchedEpisodes: Boolean = false,
    /** The trailer button shows when trailers are on and the title has one ([trailer]). */
    val trailerButtonEnabled: Boolean = false,
    val trailer: TrailerPlaybackSource? = null,
    val isTrailerPlaying: Boolean = false,
    /** Whether the title's ratings show; the layout setting Home's IMDb ratings follow. */
    val overallRatingsVisibility: HomeImdbRatingsVisibility = HomeImdbRatingsVisibility.ALWAYS,
    val randomEpisodesEnabled: Boolean = false,
    val hideWatchedRandomEpisodes: Boolean = false,
    /** The Library button's list picker while a tracking library source's lists are shown. */
    val listPicker: ListPickerState? = null,
    /** The source auto-play would open from the hero, as its prefetch found it; null while none shows. */
    val heroSource: SourcePrefetchSignal? = null,
    /** Whether the title's and its episodes' IMDb ratings show (the layout setting). */
    val detailImdbRatingsVisibility: DetailImdbRatingsVisibility = DetailImdbRatingsVisibility.SHOWN,
    /** How an episode's or season's options open (the layout setting). */
    val episodeOptionsOverlayStyle: EpisodeOptionsOverlayStyle = EpisodeOptionsOverlayStyle.PANEL
)
