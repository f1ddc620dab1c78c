package com.sysalin.tv.core.image

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** The image URLs whose cached pictures went stale, for the images showing them to reload. */
object ImageInvalidationBus {
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val events: SharedFlow<String> = _events.asSharedFlow()

    /** Tells the images showing [imageUrl] to load it again. */
    fun invalidate(imageUrl: String) {
        _events.tryEmit(imageUrl)
    }
}
