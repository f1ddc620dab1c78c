/*
 * Declares the TMDB GET calls. Every path id is an Int except the string id of findByExternalId.
 * Each call returns a Response, so callers check the status themselves. Retrofit leaves a null
 * @Query value out of the URL, so a null language sends none and TMDB falls back to its default.
 * The detail, images, person, season, collection, recommendation, discover and collection-search
 * calls take a language. The list, company, network, external-id and company-search calls take
 * none.
 */
package com.sysalin.tv.data.remote.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * TMDB's v3 API (base URL https://api.themoviedb.org/3/). The key goes in api_key on every call.
 * For the images calls, language is TMDB's include_image_language list (e.g. "en,null").
 */
interface TmdbApi {
    /**
     * With a null language, include_image_language is left out of the request.
     */
    @GET("movie/{movie_id}/images")
    suspend fun getMovieImages(
        @Path("movie_id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("include_image_language") language: String?
    ): Response<TmdbImagesResponse>

    /**
     * The same request as getMovieImages, but for a show id.
     */
    @GET("tv/{tv_id}/images")
    suspend fun getTvImages(
        @Path("tv_id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("include_image_language") language: String?
    ): Response<TmdbImagesResponse>

    /**
     * The name and overview come back in the given language, or in TMDB's default when the
     * language is null.
     */
    @GET("movie/{movie_id}")
    suspend fun getMovieDetails(
        @Path("movie_id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?
    ): Response<TmdbMovieDetails>

    /**
     * The show counterpart of getMovieDetails.
     */
    @GET("tv/{tv_id}")
    suspend fun getTvDetails(
        @Path("tv_id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?
    ): Response<TmdbTvDetails>

    /**
     * Takes the same person id as getPersonCombinedCredits.
     */
    @GET("person/{person_id}")
    suspend fun getPersonDetails(
        @Path("person_id") personId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?
    ): Response<TmdbPersonResponse>

    /**
     * Combined credits return the person's movie and TV roles in a single answer.
     */
    @GET("person/{person_id}/combined_credits")
    suspend fun getPersonCombinedCredits(
        @Path("person_id") personId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?
    ): Response<TmdbPersonCreditsResponse>

    /**
     * Asks for one season of the show id, numbered as TMDB numbers it.
     */
    @GET("tv/{tv_id}/season/{season_number}")
    suspend fun getTvSeason(
        @Path("tv_id") id: Int,
        @Path("season_number") seasonNumber: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?
    ): Response<TmdbSeasonDetails>

    /**
     * A collection of movies, looked up by its TMDB id.
     */
    @GET("collection/{collection_id}")
    suspend fun getCollectionDetails(
        @Path("collection_id") collectionId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?
    ): Response<TmdbCollectionDetails>

    /**
     * getListDetails, getCompanyDetails and getNetworkDetails all decode into the same
     * TmdbNamedEntity type and send no language.
     */
    @GET("list/{list_id}")
    suspend fun getListDetails(
        @Path("list_id") listId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbNamedEntity>

    /**
     * Decodes into the shared TmdbNamedEntity type.
     */
    @GET("company/{company_id}")
    suspend fun getCompanyDetails(
        @Path("company_id") companyId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbNamedEntity>

    /**
     * Decodes into the shared TmdbNamedEntity type.
     */
    @GET("network/{network_id}")
    suspend fun getNetworkDetails(
        @Path("network_id") networkId: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbNamedEntity>

    /** Titles like the movie or show [id] ([mediaType] "movie" or "tv"), a page at a time. */
    @GET("{media_type}/{id}/recommendations")
    suspend fun getRecommendations(
        @Path("media_type") mediaType: String,
        @Path("id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?,
        @Query("page") page: Int
    ): Response<TmdbResultsPage>

    /** The videos of the movie or show [id] ([mediaType] "movie" or "tv") in the languages of [languages] (e.g. "de,en,null"). */
    @GET("{media_type}/{id}/videos")
    suspend fun getVideos(
        @Path("media_type") mediaType: String,
        @Path("id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("include_video_language") languages: String?
    ): Response<TmdbVideosResponse>

    /**
     * Maps a TMDB movie or show id to its outside ids, the reverse direction of findByExternalId.
     */
    @GET("{media_type}/{id}/external_ids")
    suspend fun getExternalIds(
        @Path("media_type") mediaType: String,
        @Path("id") id: Int,
        @Query("api_key") apiKey: String
    ): Response<TmdbExternalIds>

    /** The titles TMDB knows by an outside id, e.g. an IMDb one with [externalSource] "imdb_id". */
    @GET("find/{external_id}")
    suspend fun findByExternalId(
        @Path("external_id") externalId: String,
        @Query("api_key") apiKey: String,
        @Query("external_source") externalSource: String
    ): Response<TmdbFindResponse>

    /** A page of the movies or shows matching TMDB's discover [filters] (with_companies, sort_by ...). */
    @GET("discover/{media_type}")
    suspend fun discover(
        @Path("media_type") mediaType: String,
        @Query("api_key") apiKey: String,
        @Query("language") language: String?,
        @Query("page") page: Int,
        @QueryMap filters: Map<String, String>
    ): Response<TmdbResultsPage>

    /**
     * Sends no page parameter, so it gets TMDB's first page of results.
     */
    @GET("search/company")
    suspend fun searchCompanies(
        @Query("api_key") apiKey: String,
        @Query("query") query: String
    ): Response<TmdbCompanySearchResponse>

    /**
     * Like searchCompanies, it asks for only the first page, but it also sends a language.
     */
    @GET("search/collection")
    suspend fun searchCollections(
        @Query("api_key") apiKey: String,
        @Query("query") query: String,
        @Query("language") language: String?
    ): Response<TmdbCollectionSearchResponse>
}
