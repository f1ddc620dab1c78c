package com.sysalin.tv.data.repository

import javax.inject.Inject
import javax.inject.Singleton

/** The development sponsors this build names (GitHub accounts), separated by commas. */
private const val SPONSOR_NAMES = "example-sponsor."

/** A sponsor of the app's development and their GitHub page. */
data class DevelopmentSponsor(
    val id: String,
    val name: String,
    val channelUrl: String,
)

@Singleton
class SponsorsRepository @Inject constructor() {
    /** The sponsors in the order the build names them; a name's closing period is punctuation. */
    fun getSponsors(): List<DevelopmentSponsor> =
        SPONSOR_NAMES.split(',')
            .map { it.trim().trimEnd('.') }
            .filter { it.isNotEmpty() }
            .distinct()
            .map { DevelopmentSponsor(id = it, name = it, channelUrl = "https://github.com/$it") }
}
