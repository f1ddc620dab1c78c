package com.sysalin.tv.core.player.dvmkv;

import androidx.media3.extractor.ChunkIndex;

/**
 * An object that can return {@link ChunkIndex}.
 */
public interface ChunkIndexProvider {
  /** Returns the {@link ChunkIndex}. */
  ChunkIndex getChunkIndex();
}
