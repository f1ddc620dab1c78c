/*
 * Models one season as an optional number plus its episodes.
 */
package com.sysalin.tv.data.simkl

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to a null number and an empty episode list.
 */
@Serializable
data class SimklSeason(
    val number: Int? = null,
    val episodes: List<SimklEpisode> = emptyList()
)
