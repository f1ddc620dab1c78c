/*
 * Supplies SponsorsRepository objects, which need no dependencies, so create hands every caller
 * the same factory object.
 */
package com.sysalin.tv.data.repository;

import dagger.internal.Factory;

public final class SponsorsRepository_Factory implements Factory<SponsorsRepository> {
  @Override
  public SponsorsRepository get() {
    return newInstance();
  }

  public static SponsorsRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SponsorsRepository newInstance() {
    return new SponsorsRepository();
  }

  /**
   * The JVM initializes this holder class only on the first access to INSTANCE, so the shared
   * factory is created lazily.
   */
  private static final class InstanceHolder {
    static final SponsorsRepository_Factory INSTANCE = new SponsorsRepository_Factory();
  }
}
