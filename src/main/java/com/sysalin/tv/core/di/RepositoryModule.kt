/*
 * Tells Hilt which implementation to inject for each domain repository interface across the
 * app-wide component. It also adds two credential stores to the ProfileScopedCredentialStore set,
 * which profile and account clean-up walks. Every function is an abstract @Binds, so the module
 * runs no code. A request for an interface gets the implementation that Dagger builds through that
 * class's own injectable constructor.
 */
package com.sysalin.tv.core.di

import com.sysalin.tv.core.profile.ProfileScopedCredentialStore
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import com.sysalin.tv.data.repository.AddonRepositoryImpl
import com.sysalin.tv.data.repository.CalendarRepositoryImpl
import com.sysalin.tv.data.repository.CatalogRepositoryImpl
import com.sysalin.tv.data.repository.LibraryRepositoryImpl
import com.sysalin.tv.data.repository.MetaRepositoryImpl
import com.sysalin.tv.data.repository.StreamRepositoryImpl
import com.sysalin.tv.data.repository.SubtitleRepositoryImpl
import com.sysalin.tv.data.repository.SyncRepositoryImpl
import com.sysalin.tv.data.repository.WatchProgressRepositoryImpl
import com.sysalin.tv.data.simkl.AndroidSimklAuthStorage
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CalendarRepository
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.SubtitleRepository
import com.sysalin.tv.domain.repository.SyncRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * A binding only maps one type to another, so the implementation class decides the instance's
     * scope and whether callers share one, not this module.
     */
    @Binds
    abstract fun bindAddonRepository(impl: AddonRepositoryImpl): AddonRepository

    @Binds
    abstract fun bindCalendarRepository(impl: CalendarRepositoryImpl): CalendarRepository

    @Binds
    abstract fun bindCatalogRepository(impl: CatalogRepositoryImpl): CatalogRepository

    @Binds
    abstract fun bindLibraryRepository(impl: LibraryRepositoryImpl): LibraryRepository

    @Binds
    abstract fun bindMetaRepository(impl: MetaRepositoryImpl): MetaRepository

    @Binds
    abstract fun bindStreamRepository(impl: StreamRepositoryImpl): StreamRepository

    @Binds
    abstract fun bindSubtitleRepository(impl: SubtitleRepositoryImpl): SubtitleRepository

    @Binds
    abstract fun bindSyncRepository(impl: SyncRepositoryImpl): SyncRepository

    @Binds
    abstract fun bindWatchProgressRepository(impl: WatchProgressRepositoryImpl): WatchProgressRepository

    // The stores that keep credentials for every profile, which ProfileManager and
    // AccountLocalDataResetService clear with a profile or an account. Stores that follow the active
    // profile through ProfileManager cannot be among them: ProfileManager itself takes this set.

    @Binds
    @IntoSet
    abstract fun bindTrackingClientCredentialStore(impl: TrackingClientCredentialsStore): ProfileScopedCredentialStore

    /**
     * AndroidSimklAuthStorage also answers SimklAuthStorage in TrackingModule, so the Simkl
     * sign-in that the tracking code uses is cleared here along with a profile or an account.
     */
    @Binds
    @IntoSet
    abstract fun bindSimklAuthCredentialStore(impl: AndroidSimklAuthStorage): ProfileScopedCredentialStore
}
