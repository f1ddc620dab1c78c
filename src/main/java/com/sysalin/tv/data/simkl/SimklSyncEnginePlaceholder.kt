package com.sysalin.tv.data.simkl

import javax.inject.Inject

// Stand-in that keeps the Hilt graph whole while SimklSyncEngine.kt stays on the pending list (it
// needs the Simkl sync model: snapshot, requests, delta merging). Delete this file when that one
// compiles.
class SimklSyncEngine @Inject constructor(
    private val remote: SimklSyncRemote,
)
