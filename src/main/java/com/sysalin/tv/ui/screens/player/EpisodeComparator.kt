/*
 * Orders videos by episode number, placing videos without an episode after numbered ones.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Video

import kotlin.comparisons.compareValues

private class EpisodeComparator<T> : kotlin.Comparator<Video?> { override fun compare(a: Video?, b: Video?): Int = compareValues(a!!.episode ?: Int.MAX_VALUE, b!!.episode ?: Int.MAX_VALUE) }
