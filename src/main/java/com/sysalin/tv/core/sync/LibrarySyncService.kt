package com.sysalin.tv.core.sync

import com.sysalin.tv.core.sync.library.LibrarySyncLocalStore
import com.sysalin.tv.core.sync.library.LibrarySyncRemoteDataSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LibrarySyncService @Inject constructor(
    private val remoteDataSource: LibrarySyncRemoteDataSource,
    private val localStore: LibrarySyncLocalStore,
)
