package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.data.local.MoreLikeThisSourcePreference
import org.junit.Assert.assertEquals
import org.junit.Test

/** Where "More like this" comes from: Trakt only when preferred and connected, else TMDB. */
class MoreLikeThisSourceTest {
    @Test
    fun traktOnlyWhenPreferredAndConnected() {
        assertEquals(MoreLikeThisSource.TRAKT, moreLikeThisSourceOf(MoreLikeThisSourcePreference.TRAKT, traktConnected = true))
        assertEquals(MoreLikeThisSource.TMDB, moreLikeThisSourceOf(MoreLikeThisSourcePreference.TRAKT, traktConnected = false))
        assertEquals(MoreLikeThisSource.TMDB, moreLikeThisSourceOf(MoreLikeThisSourcePreference.TMDB, traktConnected = true))
    }
}
