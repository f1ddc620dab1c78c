/*
 * Adds each tracking service's provider, progress provider, library provider and history writer to
 * four multibound sets, three entries per set from this module. Whatever injects
 * Set<TrackingProvider> or one of the other sets therefore sees every service together. The Simkl
 * storage and remote interfaces get one implementation each.
 */
package com.sysalin.tv.core.di

import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProvider
import com.sysalin.tv.data.repository.MDBListTrackingHistoryWriter
import com.sysalin.tv.data.repository.MDBListTrackingLibraryProvider
import com.sysalin.tv.data.repository.MDBListTrackingProgressProvider
import com.sysalin.tv.data.repository.MDBListTrackingProvider
import com.sysalin.tv.data.repository.TraktTrackingHistoryWriter
import com.sysalin.tv.data.repository.TraktTrackingLibraryProvider
import com.sysalin.tv.data.repository.TraktTrackingProgressProvider
import com.sysalin.tv.data.repository.TraktTrackingProvider
import com.sysalin.tv.data.simkl.AndroidSimklAuthStorage
import com.sysalin.tv.data.simkl.AndroidSimklSyncStorage
import com.sysalin.tv.data.simkl.SimklApiSyncRemote
import com.sysalin.tv.data.simkl.SimklAuthStorage
import com.sysalin.tv.data.simkl.SimklLibraryService
import com.sysalin.tv.data.simkl.SimklSyncRemote
import com.sysalin.tv.data.simkl.SimklSyncStorage
import com.sysalin.tv.data.simkl.SimklTrackingHistoryWriter
import com.sysalin.tv.data.simkl.SimklTrackingProgressProvider
import com.sysalin.tv.data.simkl.SimklTrackingProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet

/**
 * The tracking services (Trakt, Simkl, MDBList): each one's parts go into the sets the tracking
 * registries collect, and the Simkl stack gets its Android storage and API-backed remote.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class TrackingModule {

    @Binds
    @IntoSet
    abstract fun bindTraktTrackingProvider(impl: TraktTrackingProvider): TrackingProvider

    @Binds
    @IntoSet
    abstract fun bindSimklTrackingProvider(impl: SimklTrackingProvider): TrackingProvider

    @Binds
    @IntoSet
    abstract fun bindMDBListTrackingProvider(impl: MDBListTrackingProvider): TrackingProvider

    @Binds
    @IntoSet
    abstract fun bindTraktTrackingProgressProvider(impl: TraktTrackingProgressProvider): TrackingProgressProvider

    @Binds
    @IntoSet
    abstract fun bindSimklTrackingProgressProvider(impl: SimklTrackingProgressProvider): TrackingProgressProvider

    @Binds
    @IntoSet
    abstract fun bindMDBListTrackingProgressProvider(impl: MDBListTrackingProgressProvider): TrackingProgressProvider

    @Binds
    @IntoSet
    abstract fun bindTraktTrackingLibraryProvider(impl: TraktTrackingLibraryProvider): TrackingLibraryProvider

    @Binds
    @IntoSet
    abstract fun bindMDBListTrackingLibraryProvider(impl: MDBListTrackingLibraryProvider): TrackingLibraryProvider

    /**
     * Simkl's library part is SimklLibraryService, unlike the Tracking-named classes beside it.
     */
    @Binds
    @IntoSet
    abstract fun bindSimklTrackingLibraryProvider(impl: SimklLibraryService): TrackingLibraryProvider

    @Binds
    @IntoSet
    abstract fun bindTraktTrackingHistoryWriter(impl: TraktTrackingHistoryWriter): TrackingHistoryWriter

    @Binds
    @IntoSet
    abstract fun bindSimklTrackingHistoryWriter(impl: SimklTrackingHistoryWriter): TrackingHistoryWriter

    @Binds
    @IntoSet
    abstract fun bindMDBListTrackingHistoryWriter(impl: MDBListTrackingHistoryWriter): TrackingHistoryWriter

    @Binds
    abstract fun bindSimklAuthStorage(impl: AndroidSimklAuthStorage): SimklAuthStorage

    @Binds
    abstract fun bindSimklSyncStorage(impl: AndroidSimklSyncStorage): SimklSyncStorage

    /**
     * SimklApiSyncRemote is the remote the Simkl sync reaches through SimklSyncRemote, and
     * AndroidSimklSyncStorage is its local store.
     */
    @Binds
    abstract fun bindSimklSyncRemote(impl: SimklApiSyncRemote): SimklSyncRemote
}
