/*
 * Converts a stream of TrueHD frames into fixed-size MAT packets that callers drain one at a time.
 * packTrueHD is the only entry point. It reads each frame's timing fields, using BitReader for
 * major-sync headers, updates the MatState record and works out how many zero padding bytes must
 * come before the frame. It then writes padding and frame bytes through fillDataBuffer, which
 * inserts the middle and end codes at fixed positions. flushPacket copies each full packet into
 * outputQueue, and getOutputFrame reads it back; the packet buffer and MatState persist between
 * calls, so frames must arrive in stream order.
 */
package com.sysalin.tv.diagnostics

import java.util.ArrayDeque

/**
 * Wraps TrueHD frames in MAT packets for IEC 61937 passthrough.
 *
 * A MAT packet is 61440 bytes: an 8-byte burst header followed by the MAT
 * start code, frame data, a middle code and an end code. The gap between
 * frames is filled with padding derived from the frames' timing fields.
 */
internal class MatPacker {

    // ── Major sync header field reader ───────────────────────────────────────
    // Enough to extract ratebits + output_timing from a major-sync header.
    private class BitReader(private val buf: ByteArray, start: Int, private val length: Int) {
        private var bytePos = start
        private var offBits = 0 // bit offset from byte start

        /**
         * Returns the next nbits as an unsigned value, then advances; whole bytes of offBits are
         * carried into bytePos so offBits stays in 0..7.
         */
        fun read(nbits: Int): Int {
            val v = getBits(nbits)
            offBits += nbits
            bytePos += offBits / 8
            offBits %= 8
            return v
        }

        /**
         * Moves forward without bounds checks; a position past the array makes later reads return
         * 0.
         */
        fun skip(nbits: Int) {
            offBits += nbits
            bytePos += offBits / 8
            offBits %= 8
        }

        private fun getBits(nbits: Int): Int {
            // Need enough bytes
            val byteCount = ((offBits + nbits) / 8) + (if ((offBits + nbits) % 8 > 0) 1 else 0)
            // byteCount is the number of bytes the field touches, e.g. offBits 3 with nbits 16
            // spans 3 bytes; fields needing more than 4 bytes, or running past the array, give 0
            // instead of throwing.
            if (bytePos + byteCount > buf.size || byteCount > 4) return 0
            var value = 0L
            for (i in 0 until byteCount) {
                value = (value shl 8) or (buf[bytePos + i].toLong() and 0xFF)
            }
            // Drop the bits before the current bit offset, then align the field
            val shift = 8 * (4 - byteCount) + offBits
            // Example: offBits 3, nbits 4, one byte: shift 27 keeps the low 5 bits of the byte,
            // then shifting right by 8 - 4 - 3 = 1 leaves the 4 bits after the offset.
            value = ((value shl shift) and 0xFFFFFFFFL) ushr shift
            value = value ushr (byteCount * 8 - nbits - offBits)
            return value.toInt()
        }
    }

    /**
     * valid is set as soon as ratebits has been read; outputTiming has meaning only when
     * outputTimingPresent is true.
     */
    private class MajorSyncInfo {
        var valid = false
        var ratebits = 0
        var outputTimingPresent = false
        var outputTiming = 0
    }

    /**
     * padding counts zero bytes still owed before the next frame data, matFramesize counts bytes
     * charged to the frame being written, and prevMatFramesize keeps that count for the previous
     * frame.
     */
    private class MatState {
        var ratebits = 0
        var outputTiming = 0
        var outputTimingValid = false
        var prevFrametime = 0
        var prevFrametimeValid = false
        var padding = 0L
        var nOutputTimeOffset = 0
        var prevMatFramesize = 0L
        var matFramesize = 0L
        var init = false
    }

    /**
     * Holds finished packets, oldest first; the state reset in packTrueHD does not clear it.
     */
    private val outputQueue = ArrayDeque<ByteArray>()
    private var state = MatState()
    /**
     * bufferCount is the next write position in this packet and is what count() reports.
     */
    private var buffer: ByteArray = ByteArray(MAT_BUFFER_SIZE)
    private var bufferCount = 0

    private enum class Type { PADDING, DATA }

    private fun count(): Int = bufferCount

    fun getOutputFrame(): ByteArray? = outputQueue.pollFirst()

    private fun writeHeader() {
        // Clear the whole packet buffer; the burst header stays zeroed
        buffer.fill(0)
        // MAT start code follows immediately after the burst header.
        MAT_START_CODE.copyInto(buffer, BURST_HEADER_SIZE, 0, MAT_START_CODE.size)
        // The 8 header bytes plus the 20-byte start code set the position to 28. These bytes are
        // first counted against owed padding: with 10 bytes pending, padding becomes 0 and
        // matFramesize 18.
        bufferCount = BURST_HEADER_SIZE + MAT_START_CODE.size
        state.matFramesize += bufferCount
        if (state.padding > 0) {
            if (state.padding > bufferCount) {
                state.padding -= bufferCount
                state.matFramesize = 0
            } else {
                state.matFramesize = bufferCount - state.padding
                state.padding = 0
            }
        }
    }

    private fun writePadding() {
        if (state.padding == 0L) return
        // Padding is capped at Int.MAX_VALUE per call; packTrueHD calls this in a loop until
        // padding reaches 0.
        val written = fillDataBuffer(null, 0, state.padding.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), Type.PADDING)
        if (written >= 0) {
            // Padding that did not fit in this packet
            state.padding = written.toLong()
            state.matFramesize = 0
        } else {
            // Control codes overran the padding; count the excess as frame size
            state.padding = 0
            // Example: 5 bytes owed at position 30714 writes 2 bytes, then the 12-byte middle code
            // is charged to padding, giving -9, so 9 bytes are charged to the frame.
            state.matFramesize = -written.toLong()
        }
    }

    private fun appendData(data: ByteArray?, dataOffset: Int, size: Int, type: Type) {
        // Padding bytes are not written; they stay zero because writeHeader clears the buffer and
        // flushPacket allocates a new one.
        if (type == Type.DATA && data != null) {
            System.arraycopy(data, dataOffset, buffer, bufferCount, size)
        }
        // Control codes also pass through here, so matFramesize includes them.
        state.matFramesize += size
        bufferCount += size
    }

    /**
     * Returns how many of size bytes did not fit in the current packet, 0 meaning all were
     * written; for padding, control codes count against size, so the result can be negative.
     */
    private fun fillDataBuffer(
        data: ByteArray?,
        dataOffset: Int,
        size: Int,
        type: Type,
    ): Int {
        var sizeLocal = size
        // A packet that already holds its end code takes nothing more.
        if (count() >= MAT_BUFFER_LIMIT) {
            return sizeLocal
        }
        // Crossing 30716 writes up to it, inserts the 12-byte middle code and continues from
        // 30728, past the middle, so the recursion cannot add a second middle code.
        if (count() <= MAT_POS_MIDDLE && count() + sizeLocal > MAT_POS_MIDDLE) {
            val toWrite = MAT_POS_MIDDLE - count()
            appendData(data, dataOffset, toWrite, type)
            sizeLocal -= toWrite
            appendData(MAT_MIDDLE_CODE, 0, MAT_MIDDLE_CODE.size, Type.DATA)
            sizeLocal -= if (type == Type.PADDING) MAT_MIDDLE_CODE.size else 0
            if (sizeLocal > 0) {
                return fillDataBuffer(data, if (data != null) dataOffset + toWrite else 0, sizeLocal, type)
            }
            return sizeLocal
        } else if (count() + sizeLocal >= MAT_BUFFER_LIMIT) {
            // Writes up to 61416 and appends the 24-byte end code, making the packet exactly
            // MAT_BUFFER_SIZE, the size callers test before flushing.
            val toWrite = MAT_BUFFER_LIMIT - count()
            appendData(data, dataOffset, toWrite, type)
            sizeLocal -= toWrite
            appendData(MAT_END_CODE, 0, MAT_END_CODE.size, Type.DATA)
            sizeLocal -= if (type == Type.PADDING) MAT_END_CODE.size else 0
            return sizeLocal
        } else {
            appendData(data, dataOffset, sizeLocal, type)
            return 0
        }
    }

    private fun flushPacket() {
        if (count() == 0) return
        // The queued packet is a copy and a new zeroed buffer replaces the old one, so queued
        // arrays are separate from the one being written.
        val packet = buffer.copyOf()
        outputQueue.addLast(packet)
        buffer = ByteArray(MAT_BUFFER_SIZE)
        bufferCount = 0
    }

    /**
     * Pack a single TrueHD frame into zero or more MAT packets.
     * @return true if one or more packets are queued (check [getOutputFrame]).
     */
    fun packTrueHD(data: ByteArray, size: Int): Boolean {
        // Frames under 10 bytes are rejected because bytes 2 to 8 are read directly below.
        if (size < 10) return false
        val code = readBE32(data, 4)
        val isMajorSync = code == FORMAT_MAJOR_SYNC
        val header = if (isMajorSync) parseMajorSyncHeaders(data, size) else MajorSyncInfo()
        var ratebits: Int
        if (isMajorSync) {
            // Without a valid parse, ratebits comes from the high nibble of byte 8, the same bits
            // the parser reads.
            ratebits = if (header.valid) header.ratebits else ((data[8].toInt() and 0xFF) ushr 4)
            state.ratebits = ratebits
        } else if (!state.prevFrametimeValid) {
            // Frames without major sync are dropped until one with it sets up timing, both at the
            // start and after the reset below.
            return false
        } else {
            ratebits = state.ratebits
        }

        val frametime = readBE16(data, 2)
        // The predicted output timing advances by 40 << ratebits per frame (40 for ratebits 0, 80
        // for ratebits 1) and wraps at 16 bits.
        val oFactor = 40 shl (ratebits and 7)
        state.outputTiming = (state.outputTiming + oFactor) and 0xFFFF

        var padding = 0L
        if (header.outputTimingPresent) {
            // A header timing that differs from the prediction is a discontinuity: the frametime
            // delta is skipped, and one slot of (64 >> ratebits) * oFactor bytes is used, 2560 for
            // ratebits 0.
            if (state.outputTimingValid && header.outputTiming != state.outputTiming) {
                state.prevFrametimeValid = false
                padding = ((64 ushr (state.ratebits and 7)).toLong()) * oFactor
                var offset = (header.outputTiming - oFactor) and 0xFFFF
                if (offset < frametime) {
                    offset += 0x10000
                }
                offset -= frametime
                // When the previous frame's output offset exceeds the new one, the difference is
                // added to padding at 64 >> ratebits bytes per timing unit.
                if (state.nOutputTimeOffset >= offset) {
                    state.padding += (state.nOutputTimeOffset - offset) *
                        (64 ushr (state.ratebits and 7))
                }
            }
            state.outputTiming = header.outputTiming
            state.outputTimingValid = true
        }

        if (state.prevFrametimeValid) {
            // The slot is the 16-bit frametime delta times 64 >> ratebits; a delta of 40 with
            // ratebits 0 gives 2560 bytes.
            padding = (((frametime - state.prevFrametime) and 0xFFFF) *
                (64 ushr (state.ratebits and 7))).toLong()
        }

        // A slot smaller than what the previous frame actually used is widened to that size,
        // rounded up to a multiple of 64 >> ratebits.
        if (padding < state.prevMatFramesize) {
            padding = ffAlign(state.prevMatFramesize, (64 ushr (state.ratebits and 7)).toLong())
        }
        // Owed padding is the slot minus the bytes the previous frame occupied, e.g. 2560 - 2000 =
        // 560 zero bytes.
        state.padding += padding - state.prevMatFramesize

        // Over 0x4B000 bytes of owed padding, five full packets, resets timing and discards the
        // packet in progress; already queued packets remain.
        if (state.padding > 0x4B000L) {
            state = MatState()
            state.init = true
            buffer = ByteArray(MAT_BUFFER_SIZE)
            bufferCount = 0
            return false
        }

        // Kept for the next frame's discontinuity check; adding 0x10000 keeps the offset
        // non-negative when the timing has wrapped below frametime.
        if (state.outputTimingValid) {
            var offset = (state.outputTiming - oFactor) and 0xFFFF
            if (offset < frametime) offset += 0x10000
            state.nOutputTimeOffset = offset - frametime
        }
        state.prevFrametime = frametime
        state.prevFrametimeValid = true

        if (count() == 0) {
            writeHeader()
            // Header bytes of the very first packet are not charged to any frame.
            if (!state.init) {
                state.matFramesize = 0
                state.init = true
            }
        }

        // Flush padding
        while (state.padding > 0L) {
            // A packet is flushed only once its end code makes it full; the next header then
            // absorbs up to 28 more bytes of padding.
            writePadding()
            if (count() == MAT_BUFFER_SIZE) {
                flushPacket()
                writeHeader()
            }
        }

        // Write frame data
        val leftover = fillDataBuffer(data, 0, size, Type.DATA)
        if (leftover != 0 || count() == MAT_BUFFER_SIZE) {
            flushPacket()
            if (leftover != 0) {
                writeHeader()
                // The remainder goes into one new packet, whose header bytes are charged to this
                // frame.
                fillDataBuffer(data, size - leftover, leftover, Type.DATA)
            }
        }
        // The bytes this frame occupied, control codes and headers included, set the next frame's
        // padding.
        state.prevMatFramesize = state.matFramesize
        state.matFramesize = 0

        // Also true when packets from earlier calls are still waiting.
        return outputQueue.isNotEmpty()
    }

    /** Parse a TrueHD major-sync header to get ratebits + output_timing. */
    private fun parseMajorSyncHeaders(p: ByteArray, buffsize: Int): MajorSyncInfo {
        val info = MajorSyncInfo()
        // Bytes 29 and 30 are read to find the offset, so 32 bytes are required.
        if (buffsize < 4 + 28) return info

        // The offset is 28, or 30 plus twice the high nibble of byte 30 when the low bit of byte
        // 29 is set.
        val offset = if ((p[29].toInt() and 1) != 0) (30 + ((p[30].toInt() and 0xFF) ushr 4) * 2) else 28
        if (offset > buffsize) return info

        // BitReader starting at byte 4 (skip format sync word), bits: use 32 bits skip + 4 bits
        val br = BitReader(p, 4, buffsize - 4)
        br.skip(32)
        info.ratebits = br.read(4)
        info.valid = true
        br.skip(92)
        // The reader started at byte 4, so 32 skipped, 4 read and 92 skipped bits reach byte 20,
        // whose high nibble is read here.
        val numAuChannels = br.read(4)
        // Lands at byte offset + 4 of the frame, e.g. byte 32 for offset 28.
        br.skip((offset - 17) * 8 + 4)

        // Step over the per-channel entries to reach output_timing.
        for (i in 0 until numAuChannels) {
            // Each entry is 16 bits, plus 16 more when its first bit is set.
            val storedOnly = br.read(1) != 0
            br.skip(15) // size
            if (storedOnly) br.skip(16)
        }
        // Reads past the array return 0, so a truncated header leaves outputTimingPresent false.
        if (numAuChannels > 0 && br.read(1) != 0) {
            if (br.read(1) != 0) {
                br.skip(14)
                info.outputTiming = br.read(16)
                info.outputTimingPresent = true
            }
        }
        return info
    }

    companion object {
        const val MAT_BUFFER_SIZE = 61440 // unit: byte
        private const val BURST_HEADER_SIZE = 8 // unit: byte
        private const val MAT_BUFFER_LIMIT = 61416
        private const val MAT_POS_MIDDLE = 30716
        private const val FORMAT_MAJOR_SYNC = 0xF8726FBAL

        private val MAT_START_CODE = byteArrayOf(
            0x07, 0x9E.toByte(), 0x00, 0x03, 0x84.toByte(), 0x01, 0x01, 0x01,
            0x80.toByte(), 0x00, 0x56, 0xA5.toByte(), 0x3B, 0xF4.toByte(), 0x81.toByte(), 0x83.toByte(),
            0x49, 0x80.toByte(), 0x77, 0xE0.toByte(),
        )
        private val MAT_MIDDLE_CODE = byteArrayOf(
            0xC3.toByte(), 0xC1.toByte(), 0x42, 0x49,
            0x3B, 0xFA.toByte(), 0x82.toByte(), 0x83.toByte(),
            0x49, 0x80.toByte(), 0x77, 0xE0.toByte(),
        )
        private val MAT_END_CODE = byteArrayOf(
            0xC3.toByte(), 0xC2.toByte(), 0xC0.toByte(), 0xC4.toByte(),
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x97.toByte(), 0x11,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
        )

        private fun readBE32(b: ByteArray, off: Int): Long =
            ((b[off].toLong() and 0xFF) shl 24) or
                ((b[off + 1].toLong() and 0xFF) shl 16) or
                ((b[off + 2].toLong() and 0xFF) shl 8) or
                (b[off + 3].toLong() and 0xFF)

        private fun readBE16(b: ByteArray, off: Int): Int =
            ((b[off].toInt() and 0xFF) shl 8) or (b[off + 1].toInt() and 0xFF)

        /**
         * Rounds x up to a multiple of a, which must be a power of two; e.g. ffAlign(2000, 64) =
         * 2048.
         */
        private fun ffAlign(x: Long, a: Long): Long = (x + a - 1) and (a - 1).inv()
    }
}
