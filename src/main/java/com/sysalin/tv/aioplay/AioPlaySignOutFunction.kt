/*
 * Wraps the view model's sign-out as a no-argument function object for callbacks.
 */
package com.sysalin.tv.aioplay

internal class AioPlaySignOutFunction(
    private val receiver: AioPlayViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.signOut()
    }
}
