package com.sysalin.tv

import com.sysalin.tv.updater.UpdateViewModel

private class InstallUpdateAction(
    private val receiver: UpdateViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.installUpdateOrRequestPermission()
    }
}
