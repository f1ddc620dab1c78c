package com.sysalin.tv.aioplay

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Two-argument reference to AioPlayViewModel.signIn, bound to the given receiver.
 */
private class SignInReference(
    receiver: Any
) : FunctionReferenceImpl(
    2,
    receiver,
    AioPlayViewModel::class.java,
    "signIn",
    "signIn(Ljava/lang/String;Ljava/lang/String;)V",
    0
), (String, String) -> Unit {
    /**
     * The receiver is cast on every call, so it must be an AioPlayViewModel.
     */
    override fun invoke(p0: String, p1: String) {
        (receiver as AioPlayViewModel).signIn(p0, p1)
    }
}
