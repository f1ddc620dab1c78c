/*
 * Treats progress as loaded once either the local source or the Trakt source reports loaded.
 */
package com.sysalin.tv.data.repository

private class EffectiveLoadedCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(localLoaded: Boolean, traktLoaded: Boolean): Boolean =
        localLoaded || traktLoaded
}
