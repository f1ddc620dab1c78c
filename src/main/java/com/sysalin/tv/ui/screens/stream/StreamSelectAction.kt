/*
 * Zero-argument callback that hands its stored stream to the selection handler when invoked.
 */
package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.domain.model.Stream

internal class StreamSelectAction(private val onStreamSelected: (Stream) -> Unit, private val stream: Stream) : () -> Unit {
    override fun invoke() {
        onStreamSelected(stream)
    }
}
