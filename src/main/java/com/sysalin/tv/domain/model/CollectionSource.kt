package com.sysalin.tv.domain.model

/**
 * Where one tab of a collection folder takes its titles from: an add-on catalog
 * ([AddonCatalogCollectionSource]), a TMDB source ([TmdbCollectionSource]) or a public Trakt list
 * ([TraktCollectionSource]).
 */
sealed interface CollectionSource
