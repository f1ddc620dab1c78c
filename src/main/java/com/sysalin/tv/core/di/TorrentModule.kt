/*
 * Wires the torrent engine's singletons from the application Context. The binary comes first, the
 * API is built over it, and the service takes both, so all three share the one TorrServerBinary.
 * TorrentSettings stands apart and needs only the Context.
 */
package com.sysalin.tv.core.di

import android.content.Context
import com.sysalin.tv.core.torrent.TorrServerApi
import com.sysalin.tv.core.torrent.TorrServerBinary
import com.sysalin.tv.core.torrent.TorrentService
import com.sysalin.tv.core.torrent.TorrentSettings
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The torrent engine: the bundled TorrServer binary, its local HTTP API and the service that
 * runs them, one of each per app.
 */
@Module
@InstallIn(SingletonComponent::class)
object TorrentModule {

    @Provides
    @Singleton
    fun provideTorrServerBinary(@ApplicationContext context: Context): TorrServerBinary = TorrServerBinary(context)

    @Provides
    @Singleton
    fun provideTorrServerApi(binary: TorrServerBinary): TorrServerApi = TorrServerApi(binary)

    /**
     * Being singletons, the binary and API given to the service are the same instances that every
     * other class injecting them receives.
     */
    @Provides
    @Singleton
    fun provideTorrentService(
        @ApplicationContext appContext: Context,
        binary: TorrServerBinary,
        api: TorrServerApi,
    ): TorrentService = TorrentService(appContext, binary, api)

    @Provides
    @Singleton
    fun provideTorrentSettings(@ApplicationContext context: Context): TorrentSettings = TorrentSettings(context)
}
