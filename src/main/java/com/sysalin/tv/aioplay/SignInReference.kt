package com.sysalin.tv.aioplay

/**
 * Two-argument reference to AioPlayViewModel.signIn, bound to the given receiver.
 */
internal class SignInReference(
    private val receiver: Any
) : (String, String) -> Unit {
    /**
     * The receiver is cast on every call, so it must be an AioPlayViewModel.
     */
    override fun invoke(p0: String, p1: String) {
        (receiver as AioPlayViewModel).signIn(p0, p1)
    }
}
