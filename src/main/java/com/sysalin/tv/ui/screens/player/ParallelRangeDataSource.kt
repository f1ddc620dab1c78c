package com.sysalin.tv.ui.screens.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * A stream read as chunks of [chunkSizeBytes], [parallelConnections] HTTP range requests at once
 * (each through [upstreamFactory]), handed on in order. With [prefetchAhead] up to
 * [prefetchMaxDepthChunks] chunks from the reading position on are fetched ahead (at least one
 * per connection), as far as a quarter of the app's memory holds; without it one per connection.
 * A server that ignores ranges is read straight through. The chunks of a closed source stay for
 * the next one that opens the same URI (the player reopens its source on a seek) until
 * [releaseRetainedSession].
 */
class ParallelRangeDataSource(
    private val upstreamFactory: DataSource.Factory,
    private val parallelConnections: Int,
    private val chunkSizeBytes: Long,
    private val prefetchAhead: Boolean,
    private val prefetchMaxDepthChunks: Int,
) : BaseDataSource(/* isNetwork = */ true) {

    /** One fetched chunk: the first [length] bytes of [buffer]. */
    private class Chunk(val buffer: ByteArray, val length: Int)

    /** The chunks of [spec]'s resource by index, fetched on their own threads; [length] once a reply named it. */
    private class Session(val spec: DataSpec, val connections: Int, val chunkSize: Long) {
        val executor = Executors.newFixedThreadPool(connections) { Thread(it, "ParallelRange").apply { isDaemon = true } }
        val chunks = ConcurrentHashMap<Long, Future<Chunk>>()
        @Volatile var length: Long = C.LENGTH_UNSET.toLong()

        fun drop(index: Long) {
            val chunk = chunks.remove(index) ?: return
            if (chunk.isDone && !chunk.isCancelled) runCatching { recycle(chunk.get().buffer) } else chunk.cancel(true)
        }

        fun release() {
            executor.shutdownNow()
            chunks.keys.toList().forEach(::drop)
        }
    }

    private var dataSpec: DataSpec? = null
    private var session: Session? = null
    private var passthrough: DataSource? = null
    private var position = 0L
    private var bytesRemaining = 0L
    private var depth = parallelConnections
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        this.dataSpec = dataSpec
        val session = retained?.takeIf { it.spec.uri == dataSpec.uri && it.connections == parallelConnections && it.chunkSize == chunkSizeBytes }
            ?.also { retained = null }
            ?: Session(dataSpec, parallelConnections, chunkSizeBytes).also { releaseRetainedSession() }
        this.session = session
        position = dataSpec.position
        val wanted = if (prefetchAhead) maxOf(parallelConnections, prefetchMaxDepthChunks) else parallelConnections
        val budget = (Runtime.getRuntime().maxMemory() / 4 / chunkSizeBytes).coerceAtLeast(1L).toInt()
        if (wanted > budget) hudClampTrips++
        depth = minOf(wanted, budget)
        // The chunk at the position is fetched first: its reply names the resource's length.
        await(session, schedule(session, position / chunkSizeBytes, count = 1))
        val length = session.length
        if (length == C.LENGTH_UNSET.toLong()) {
            passthrough = upstreamFactory.createDataSource().also { bytesRemaining = it.open(dataSpec) }
        } else {
            val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) length else minOf(length, position + dataSpec.length)
            bytesRemaining = (end - position).coerceAtLeast(0L)
        }
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        passthrough?.let { upstream ->
            val read = upstream.read(buffer, offset, length)
            if (read > 0) bytesTransferred(read)
            return read
        }
        val session = session ?: throw IOException("Not open")
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        val index = position / chunkSizeBytes
        session.chunks.keys.filter { it < index || it >= index + depth }.forEach(session::drop)
        val chunk = await(session, schedule(session, index, depth))
        val inChunk = (position - index * chunkSizeBytes).toInt()
        if (inChunk >= chunk.length) return C.RESULT_END_OF_INPUT
        val read = minOf(length.toLong(), (chunk.length - inChunk).toLong(), bytesRemaining).toInt()
        System.arraycopy(chunk.buffer, inChunk, buffer, offset, read)
        position += read
        bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = dataSpec?.uri

    override fun close() {
        passthrough?.let { runCatching { it.close() } }
        passthrough = null
        session?.let { retained?.release(); retained = it }
        session = null
        dataSpec = null
        if (opened) {
            opened = false
            transferEnded()
        }
    }

    /** Asks for [count] chunks from [index] on, within the resource; the future of [index]. */
    private fun schedule(session: Session, index: Long, count: Int): Future<Chunk> {
        for (next in index until index + count) {
            if (next != index && session.length != C.LENGTH_UNSET.toLong() && next * chunkSizeBytes >= session.length) break
            session.chunks.computeIfAbsent(next) { session.executor.submit<Chunk> { fetch(session, next) } }
        }
        return session.chunks.getValue(index)
    }

    private fun await(session: Session, chunk: Future<Chunk>): Chunk = try {
        chunk.get()
    } catch (e: InterruptedException) {
        throw InterruptedIOException()
    } catch (e: ExecutionException) {
        session.chunks.values.remove(chunk)
        throw e.cause as? IOException ?: IOException(e.cause)
    }

    /** One range request for the chunk [index], read whole into a pooled buffer. */
    private fun fetch(session: Session, index: Long): Chunk {
        val spec = session.spec.buildUpon().setPosition(index * chunkSizeBytes).setLength(chunkSizeBytes).build()
        val upstream = upstreamFactory.createDataSource()
        val buffer = idleBuffers[chunkSizeBytes]?.poll() ?: ByteArray(chunkSizeBytes.toInt())
        try {
            upstream.open(spec)
            if (session.length == C.LENGTH_UNSET.toLong()) {
                // "Content-Range: bytes <first>-<last>/<total>", on a server that honours ranges.
                session.length = upstream.responseHeaders.entries.firstOrNull { it.key.equals("Content-Range", ignoreCase = true) }
                    ?.value?.firstOrNull()?.substringAfterLast('/')?.trim()?.toLongOrNull() ?: C.LENGTH_UNSET.toLong()
            }
            var filled = 0
            while (filled < buffer.size) {
                val read = upstream.read(buffer, filled, buffer.size - filled)
                if (read == C.RESULT_END_OF_INPUT) break
                filled += read
            }
            return Chunk(buffer, filled)
        } catch (e: Throwable) {
            recycle(buffer)
            throw e
        } finally {
            runCatching { upstream.close() }
        }
    }

    companion object {
        @Volatile private var retained: Session? = null

        /** Chunk buffers no source holds, by size, for the next chunks of that size. */
        private val idleBuffers = ConcurrentHashMap<Long, ConcurrentLinkedQueue<ByteArray>>()

        /** How many sources asked to prefetch deeper than the memory budget allowed. */
        @Volatile
        var hudClampTrips: Int = 0
            private set

        /** Drops the session a closed source left for the next one, with its threads and chunks. */
        fun releaseRetainedSession() {
            retained?.release()
            retained = null
        }

        /** Frees the idle buffers of chunks of [chunkSizeBytes]. */
        fun drainIdleBuffers(chunkSizeBytes: Long) {
            idleBuffers.remove(chunkSizeBytes)
        }

        private fun recycle(buffer: ByteArray) {
            idleBuffers.getOrPut(buffer.size.toLong()) { ConcurrentLinkedQueue() }.add(buffer)
        }
    }
}
