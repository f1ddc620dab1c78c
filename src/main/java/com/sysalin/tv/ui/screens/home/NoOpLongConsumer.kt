/*
 * A shared function object that accepts a Long and ignores it.
 */
package com.sysalin.tv.ui.screens.home

internal object NoOpLongConsumer : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
