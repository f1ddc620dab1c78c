package com.sysalin.tv.core.torrent

import android.content.Context
import android.util.Log
import com.sysalin.tv.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The URLs of a torrent file on the engine: the one to play, and the one whose reading preloads it. */
data class TorrentStream(val playUrl: String, val preloadUrl: String)

/** Plays torrents peer to peer through TorrServer; [state] follows the torrent being streamed. */
@Singleton
class TorrentService @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val binary: TorrServerBinary,
    private val api: TorrServerApi,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var statsJob: Job? = null
    private val _state = MutableStateFlow<TorrentState>(TorrentState.Idle)
    val state: StateFlow<TorrentState> = _state.asStateFlow()

    /**
     * Starts streaming file [fileIdx] (0 when unknown) of [infoHash] on the engine, uploading to its
     * peers or not as [uploadEnabled] says, and follows its state each second; an [IOException] with
     * the user's message when the engine is not there.
     */
    suspend fun startStream(infoHash: String, fileIdx: Int?, name: String, uploadEnabled: Boolean): TorrentStream {
        stop()
        _state.value = TorrentState.Connecting
        val hash = infoHash.lowercase()
        val index = fileIdx ?: 0
        try {
            api.echo()
            api.setUploadEnabled(uploadEnabled)
        } catch (e: IOException) {
            val message = if (e.message == appContext.getString(R.string.torrent_error_binary_missing)) e.message!!
            else appContext.getString(R.string.torrent_error_start_timeout)
            _state.value = TorrentState.Error(message)
            throw IOException(message, e)
        }
        statsJob = scope.launch {
            while (true) {
                try {
                    val stat = api.stat(hash, index)
                    _state.value = TorrentState.Streaming(
                        downloadSpeed = stat.downloadSpeed,
                        uploadSpeed = stat.uploadSpeed,
                        peers = stat.totalPeers,
                        seeds = stat.connectedSeeders,
                        preloadedBytes = stat.preloadedBytes,
                        preloadSize = stat.preloadSize,
                        totalProgress = if (stat.torrentSize > 0) stat.loadedSize.toFloat() / stat.torrentSize else 0f,
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w("TorrentService", "stat failed: ${e.message}")
                    _state.value = TorrentState.Error(appContext.getString(R.string.torrent_error_add_failed))
                }
                delay(1_000)
            }
        }
        return TorrentStream(api.playUrl(hash, index, name), api.preloadUrl(hash, index))
    }

    /** Stops following the torrent; the state goes back to idle. */
    fun stop() {
        statsJob?.cancel()
        statsJob = null
        _state.value = TorrentState.Idle
    }
}
