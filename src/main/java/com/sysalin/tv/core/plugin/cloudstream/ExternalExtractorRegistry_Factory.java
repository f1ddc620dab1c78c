/*
 * Creates ExternalExtractorRegistry objects for Dagger from no inputs, so one stateless factory
 * serves every caller.
 */
package com.sysalin.tv.core.plugin.cloudstream;

import dagger.internal.Factory;

public final class ExternalExtractorRegistry_Factory implements Factory<ExternalExtractorRegistry> {
  @Override
  public ExternalExtractorRegistry get() {
    return newInstance();
  }

  public static ExternalExtractorRegistry_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExternalExtractorRegistry newInstance() {
    return new ExternalExtractorRegistry();
  }

  /**
   * Class initialization builds this single shared factory on the first create() call.
   */
  private static final class InstanceHolder {
    static final ExternalExtractorRegistry_Factory INSTANCE = new ExternalExtractorRegistry_Factory();
  }
}
