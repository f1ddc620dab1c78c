/*
 * Forwards each chosen section to the view model through a one-argument function object.
 */
package com.sysalin.tv.aioplay

internal class AioPlaySelectSectionFunction(
    private val receiver: AioPlayViewModel
) : (AioPlaySection) -> Unit {
    override fun invoke(section: AioPlaySection) {
        receiver.selectSection(section)
    }
}
