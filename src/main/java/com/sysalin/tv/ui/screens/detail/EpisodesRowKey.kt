/*
 * Looks up the video at an index and returns the caller-supplied key for it.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video

class EpisodesRowKey(
    private val key: (Video) -> Any,
    private val items: List<Video>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
