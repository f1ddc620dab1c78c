/*
 * Declares Retrofit endpoints that read a repository's latest release and its contributor list,
 * with owner and repo filled into the URL path. Results come wrapped in Response, so callers check
 * the HTTP status themselves.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.GitHubContributorDto
import com.sysalin.tv.data.remote.dto.GitHubReleaseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface GitHubReleaseApi {
    @GET("repos/{owner}/{repo}/releases/latest")
    suspend fun getLatestRelease(
        @Path("owner") owner: String,
        @Path("repo") repo: String
    ): Response<GitHubReleaseDto>

    @GET("repos/{owner}/{repo}/contributors")
    suspend fun getContributors(
        @Path("owner") owner: String,
        @Path("repo") repo: String
    ): Response<List<GitHubContributorDto>>
}
