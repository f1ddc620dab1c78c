package com.sysalin.tv.domain.model

/**
 * Where the Library tab reads its items from: the local library or a tracking provider's lists.
 */
enum class LibrarySourceMode {
    LOCAL,
    TRAKT,
    MDBLIST,
    SIMKL
}
