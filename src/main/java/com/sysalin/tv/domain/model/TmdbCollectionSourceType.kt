package com.sysalin.tv.domain.model

/**
 * The kind of TMDB entity a collection source lists titles of.
 */
enum class TmdbCollectionSourceType {
    LIST,
    COLLECTION,
    COMPANY,
    NETWORK,
    PERSON,
    DIRECTOR,
    DISCOVER
}
