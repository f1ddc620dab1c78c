/*
 * Supplies PremiumizeDirectDownloadFileSelector objects, which take no constructor arguments, so
 * the factory carries no state and one shared copy serves every caller of create().
 */
package com.sysalin.tv.core.debrid;

import dagger.internal.Factory;

public final class PremiumizeDirectDownloadFileSelector_Factory implements Factory<PremiumizeDirectDownloadFileSelector> {
  @Override
  public PremiumizeDirectDownloadFileSelector get() {
    return newInstance();
  }

  public static PremiumizeDirectDownloadFileSelector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PremiumizeDirectDownloadFileSelector newInstance() {
    return new PremiumizeDirectDownloadFileSelector();
  }

  /**
   * This holder class defers building the shared factory until create() first touches it.
   */
  private static final class InstanceHolder {
    static final PremiumizeDirectDownloadFileSelector_Factory INSTANCE = new PremiumizeDirectDownloadFileSelector_Factory();
  }
}
