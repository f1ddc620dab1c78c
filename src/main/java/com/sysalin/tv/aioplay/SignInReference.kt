/*
 * Two-argument callback that passes a username and password to the view model's signIn.
 */
package com.sysalin.tv.aioplay

internal class SignInReference(
    private val receiver: AioPlayViewModel
) : (String, String) -> Unit {
    override fun invoke(username: String, password: String) {
        receiver.signIn(username, password)
    }
}
