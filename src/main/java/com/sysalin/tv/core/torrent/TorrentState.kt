package com.sysalin.tv.core.torrent

/** What the torrent engine is doing for the stream being played. */
sealed class TorrentState {
    data object Idle : TorrentState()
    data object Connecting : TorrentState()

    /**
     * Peers are sending: speeds in bytes a second, the bytes preloaded of the [preloadSize] the
     * engine preloads before playing, and the share of the file loaded (0..1).
     */
    data class Streaming(
        val downloadSpeed: Long,
        val uploadSpeed: Long,
        val peers: Int,
        val seeds: Int,
        val preloadedBytes: Long,
        val preloadSize: Long,
        val totalProgress: Float,
    ) : TorrentState()

    data class Error(val message: String) : TorrentState()
}
