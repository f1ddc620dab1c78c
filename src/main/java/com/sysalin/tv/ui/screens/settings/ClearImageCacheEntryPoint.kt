package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.core.util.HomeRefreshSignal
import com.sysalin.tv.domain.repository.CatalogRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import okhttp3.OkHttpClient

/**
 * What clearing the image and HTTP caches reaches from a plain function: both HTTP clients that
 * keep a cache, the catalog caches and the Home refresh.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ClearImageCacheEntryPoint {
    fun okHttpClient(): OkHttpClient

    @Named("validated")
    fun validatedOkHttpClient(): OkHttpClient

    fun catalogRepository(): CatalogRepository

    fun homeRefreshSignal(): HomeRefreshSignal
}
