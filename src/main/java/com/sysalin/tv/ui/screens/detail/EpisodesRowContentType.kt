/*
 * Looks up the video at an index and returns the caller-supplied content type for it.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video

class EpisodesRowContentType(
    private val contentType: (Video) -> Any,
    private val items: List<Video>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = contentType(items[index])
}
