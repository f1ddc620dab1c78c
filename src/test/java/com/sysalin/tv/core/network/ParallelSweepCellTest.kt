/*
 * Streams a generated WAV tone from a local AddonServer through ParallelRangeDataSource, which
 * fetches byte ranges of the file in parallel over the player's OkHttp client. It checks that the
 * bytes come back complete and in order, then runs runParallelChunkTest against the same URL.
 * After each test, the session the data source retains is released before the server stops.
 */
package com.sysalin.tv.core.network

import addonserver.AddonServer
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.okhttp.OkHttpDataSource
import com.sysalin.tv.ui.screens.player.ParallelRangeDataSource
import com.sysalin.tv.ui.screens.player.PlayerPlaybackNetworking
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A sweep cell over ParallelRangeDataSource, on the add-on stand-in's media (byte ranges honoured). */
@RunWith(RobolectricTestRunner::class)
class ParallelSweepCellTest {
    private val server = AddonServer.start()
    private val url = server.baseUrl("streams") + "media/tt9000001-1080p.mp4"

    @After fun stop() {
        ParallelRangeDataSource.releaseRetainedSession()
        server.stop()
    }

    @Test
    fun chunksReadInParallelGiveTheMediaWholeAndInOrder() {
        // 16 KiB chunks, three at a time: the 30 s tone is several chunks, the last one short.
        val source = ParallelRangeDataSource(
            OkHttpDataSource.Factory(PlayerPlaybackNetworking.playbackHttpClient), 3, 16 * 1024L, true, 6
        )
        val media = AddonServer.toneWav(30)
        assertEquals(media.size.toLong(), source.open(DataSpec(Uri.parse(url))))
        val read = ByteArrayOutputStream()
        // 10 000-byte reads do not line up with the 16 384-byte chunks, so reads cross chunk
        // edges.
        val buffer = ByteArray(10_000)
        while (true) {
            val count = source.read(buffer, 0, buffer.size)
            if (count == C.RESULT_END_OF_INPUT) break
            read.write(buffer, 0, count)
        }
        source.close()
        assertArrayEquals(media, read.toByteArray())

        // A null errorKind marks a run that ended without an error.
        val pass = runBlocking(Dispatchers.IO) { runParallelChunkTest(2, 16 * 1024L, 4, url, emptyMap()) }
        assertNull(pass.errorKind)
    }
}
