/*
 * Wraps an UpdateViewModel as a no-argument callback whose invocation calls
 * installUpdateOrRequestPermission.
 */
package com.sysalin.tv

import com.sysalin.tv.updater.UpdateViewModel

internal class InstallUpdateAction(
    private val receiver: UpdateViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.installUpdateOrRequestPermission()
    }
}
