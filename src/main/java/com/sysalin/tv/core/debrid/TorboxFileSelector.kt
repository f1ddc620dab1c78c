package com.sysalin.tv.core.debrid

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TorboxFileSelector @Inject constructor() {
    /** The file of the torrent's [files] that [target] means; null when there is none. */
    fun select(files: List<DebridFile>, target: DebridTarget): DebridFile? = selectDebridFile(files, target)
}
