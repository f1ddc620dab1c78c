package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.AddonManifestDto
import com.sysalin.tv.data.remote.dto.CatalogResponseDto
import com.sysalin.tv.data.remote.dto.MetaResponseDto
import com.sysalin.tv.data.remote.dto.StreamResponseDto
import com.sysalin.tv.data.remote.dto.SubtitlesResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The Stremio add-on protocol. Every call takes the full URL the caller built from the add-on's
 * base URL: `{base}/manifest.json`, `{base}/catalog/{type}/{id}.json` (with extras
 * `{base}/catalog/{type}/{id}/{extra}.json`), `{base}/meta/{type}/{id}.json`,
 * `{base}/stream/{type}/{id}.json` and `{base}/subtitles/{type}/{id}.json`. Each returns the raw
 * Response, so callers check the status (a 404 means the add-on has no such item).
 */
interface AddonApi {
    @GET
    suspend fun getManifest(@Url url: String): Response<AddonManifestDto>

    @GET
    suspend fun getCatalog(@Url url: String): Response<CatalogResponseDto>

    @GET
    suspend fun getMeta(@Url url: String): Response<MetaResponseDto>

    @GET
    suspend fun getStreams(@Url url: String): Response<StreamResponseDto>

    @GET
    suspend fun getSubtitles(@Url url: String): Response<SubtitlesResponseDto>
}
