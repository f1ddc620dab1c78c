/*
 * Maps the opening bytes of a DTS frame to an audio MIME type. It reads the 32-bit header word,
 * classifies it with media3's DtsUtil, and returns the HD or UHD type when the header says so. For
 * a core frame it also checks whether an extension substream header follows, and it falls back to
 * plain DTS otherwise.
 */
package com.sysalin.tv.core.player.dvmkv;

import static androidx.media3.extractor.DtsUtil.FRAME_TYPE_CORE;
import static androidx.media3.extractor.DtsUtil.FRAME_TYPE_EXTENSION_SUBSTREAM;
import static androidx.media3.extractor.DtsUtil.FRAME_TYPE_UHD_NON_SYNC;
import static androidx.media3.extractor.DtsUtil.FRAME_TYPE_UHD_SYNC;

import androidx.media3.common.C;

/** Utility methods for parsing DTS frame headers. */
public final class DtsUtil {

  private DtsUtil() {}
  /**
   * Returns the DTS audio format for {@code frame}.
   *
   */
  public static String getDtsAudioMimeType(byte[] frame) {
    // With fewer than four bytes there is no complete header word to classify, so plain DTS is
    // reported.
    if (frame.length < 4) {
      return "audio/vnd.dts";
    }

    // Big-endian packing: the 0xFF masks stop negative bytes from sign-extending and overwriting
    // the higher bits.
    int headerValue = ((frame[0] & 0xFF) << 24) | ((frame[1] & 0xFF) << 16) | ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
    int frameType = androidx.media3.extractor.DtsUtil.getFrameType(headerValue);

    switch (frameType) {
      case FRAME_TYPE_EXTENSION_SUBSTREAM:
        return "audio/vnd.dts.hd";
      case FRAME_TYPE_UHD_SYNC:
      case FRAME_TYPE_UHD_NON_SYNC:
        return "audio/vnd.dts.uhd;profile=p2";
      case FRAME_TYPE_CORE:
        // A core frame followed by an extension substream frame makes the stream DTS-HD.
        int dtsFrameSize = androidx.media3.extractor.DtsUtil.getDtsFrameSize(frame);
        // The second header is read only if the frame size is known and four more bytes fit. For
        // example, a size of 100 needs a length of at least 104 to read bytes 100 to 103.
        if (dtsFrameSize != C.LENGTH_UNSET && frame.length >= dtsFrameSize + 4) {
          headerValue = ((frame[dtsFrameSize] & 0xFF) << 24) | ((frame[dtsFrameSize + 1] & 0xFF) << 16) | ((frame[dtsFrameSize + 2] & 0xFF) << 8) | (frame[dtsFrameSize + 3] & 0xFF);
          return androidx.media3.extractor.DtsUtil.getFrameType(headerValue) == FRAME_TYPE_EXTENSION_SUBSTREAM
              ? "audio/vnd.dts.hd"
              : "audio/vnd.dts";
        }
      // A core frame whose size is unknown or too short falls through to here.
      default:
        return "audio/vnd.dts";
    }
  }
}
