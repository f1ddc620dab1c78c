/*
 * One entry to write as watched: an IMDb id with optional season and episode, both null unless
 * given.
 */
package com.sysalin.tv.data.repository

data class MDBListWatchedWriteItem(
    val imdbId: String,
    val season: Int? = null,
    val episode: Int? = null
)
