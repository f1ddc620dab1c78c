/*
 * Holds the three torrent flags; its defaults apply to keys never saved.
 */
package com.sysalin.tv.core.torrent

data class TorrentSettingsData(
    val p2pEnabled: Boolean = false,
    val enableUpload: Boolean = true,
    val hideTorrentStats: Boolean = true
)
