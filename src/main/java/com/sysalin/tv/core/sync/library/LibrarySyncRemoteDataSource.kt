package com.sysalin.tv.core.sync.library

interface LibrarySyncRemoteDataSource
