package com.sysalin.tv.data.simkl

import kotlinx.serialization.Serializable

/**
 * One episode of a season in Simkl's lists; the number may be absent.
 */
@Serializable
data class SimklEpisode(
    val number: Int? = null
)
