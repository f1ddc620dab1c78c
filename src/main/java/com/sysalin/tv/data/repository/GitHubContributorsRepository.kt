/*
 * Fetches contributors from the contributions service and turns them into a list sorted by
 * contributions, with every failure caught into the returned Result.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.UniqueContributionsApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** A contributor to the app's repositories: their GitHub profile and contributions in all. */
data class GitHubContributor(
    val id: String,
    val name: String,
    val profileUrl: String?,
    val contributions: Int,
)

@Singleton
class GitHubContributorsRepository @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val contributionsApi: UniqueContributionsApi,
    @Named("uniqueContributionsBaseUrl") private val contributionsBaseUrl: String,
) {
    /**
     * The contributors, most contributions first. Fails when the build names no contributions
     * service, on an HTTP error or an unreadable answer.
     */
    suspend fun getContributors(): Result<List<GitHubContributor>> = runCatching {
        // check throws inside runCatching, so a blank base URL fails the Result before any request
        // is made.
        check(contributionsBaseUrl.isNotBlank()) { appContext.getString(R.string.contributors_error_api_not_configured) }
        val response = contributionsApi.getContributors()
        // A non-success status fails here, with its code put into the message, before the body is
        // read.
        check(response.isSuccessful) { appContext.getString(R.string.contributors_error_api_http, response.code()) }
        checkNotNull(response.body()) { appContext.getString(R.string.contributors_error_load) }.contributors
            .mapNotNull { dto ->
                val name = dto.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Without a total, the count is the sum of the platform counts present: mobile 3,
                // tv null and web 2 give 5. Without a profile, the name serves as the id.
                GitHubContributor(
                    id = dto.profile ?: name,
                    name = name,
                    profileUrl = dto.profile,
                    contributions = dto.total ?: listOfNotNull(dto.mobile, dto.tv, dto.web).sum()
                )
            }
            .sortedByDescending { it.contributions }
    }
}
