/*
 * Supplies InAppYouTubeExtractor instances to Dagger. The extractor takes no dependencies, so one
 * shared factory is reused while each get() builds a fresh extractor.
 */
package com.sysalin.tv.data.trailer;

import dagger.internal.Factory;

public final class InAppYouTubeExtractor_Factory implements Factory<InAppYouTubeExtractor> {
  @Override
  public InAppYouTubeExtractor get() {
    return newInstance();
  }

  public static InAppYouTubeExtractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InAppYouTubeExtractor newInstance() {
    return new InAppYouTubeExtractor();
  }

  /**
   * The holder class delays creating the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final InAppYouTubeExtractor_Factory INSTANCE = new InAppYouTubeExtractor_Factory();
  }
}
