/*
 * Binds one stream to the callback so it can be used as a no-argument click action.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Stream

internal class StreamSelectAction(
    private val onStreamSelected: (Stream) -> Unit,
    private val stream: Stream,
) : () -> Unit {
    override fun invoke() {
        onStreamSelected(stream)
    }
}
