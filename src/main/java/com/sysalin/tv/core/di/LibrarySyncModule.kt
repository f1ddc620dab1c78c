package com.sysalin.tv.core.di

import com.sysalin.tv.core.sync.library.LibrarySyncLocalStore
import com.sysalin.tv.core.sync.library.LibrarySyncRemoteDataSource
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.remote.supabase.SupabaseLibrarySyncRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class LibrarySyncModule {

    /**
     * One Supabase-backed instance serves every LibrarySyncRemoteDataSource injection for the
     * app's lifetime.
     */
    @Binds
    @Singleton
    abstract fun bindLibrarySyncRemoteDataSource(
        impl: SupabaseLibrarySyncRemoteDataSource
    ): LibrarySyncRemoteDataSource

    /**
     * LibraryPreferences doubles as the sync local store, shared as one singleton.
     */
    @Binds
    @Singleton
    abstract fun bindLibrarySyncLocalStore(
        impl: LibraryPreferences
    ): LibrarySyncLocalStore
}
