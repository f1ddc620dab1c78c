package com.sysalin.tv.domain.model

/**
 * A person's page: biography and the titles they appear in.
 */
data class PersonDetail(
    val tmdbId: Int,
    val name: String,
    val biography: String? = null,
    val birthday: String? = null,
    val deathday: String? = null,
    val placeOfBirth: String? = null,
    val profilePhoto: String? = null,
    val knownFor: String? = null,
    val movieCredits: List<MetaPreview> = emptyList(),
    val tvCredits: List<MetaPreview> = emptyList()
)
