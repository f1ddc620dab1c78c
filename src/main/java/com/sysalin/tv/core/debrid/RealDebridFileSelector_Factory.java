/*
 * Provides RealDebridFileSelector objects with no dependencies: create() hands out one shared
 * factory, and get() constructs a new selector per call.
 */
package com.sysalin.tv.core.debrid;

import dagger.internal.Factory;

public final class RealDebridFileSelector_Factory implements Factory<RealDebridFileSelector> {
  @Override
  public RealDebridFileSelector get() {
    return newInstance();
  }

  public static RealDebridFileSelector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealDebridFileSelector newInstance() {
    return new RealDebridFileSelector();
  }

  /**
   * Initialized on first access, which makes the shared factory lazy.
   */
  private static final class InstanceHolder {
    static final RealDebridFileSelector_Factory INSTANCE = new RealDebridFileSelector_Factory();
  }
}
