/*
 * Adapts the view model's update download into a no-argument callable action.
 */
package com.sysalin.tv

import com.sysalin.tv.updater.UpdateViewModel

internal class DownloadUpdateAction(
    private val receiver: UpdateViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.downloadUpdate()
    }
}
