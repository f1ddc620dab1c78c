/*
 * Creates ScreensaverController objects for Dagger from a single TrailerPlayerPool provider. Each
 * get call resolves the pool and passes it to newInstance, which calls the controller's
 * constructor.
 */
package com.sysalin.tv.core.player;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScreensaverController_Factory implements Factory<ScreensaverController> {
  private final Provider<TrailerPlayerPool> trailerPlayerPoolProvider;

  private ScreensaverController_Factory(Provider<TrailerPlayerPool> trailerPlayerPoolProvider) {
    this.trailerPlayerPoolProvider = trailerPlayerPoolProvider;
  }

  @Override
  public ScreensaverController get() {
    // The pool is resolved again on every call, so whether controllers share one pool depends on
    // how that provider is scoped.
    return newInstance(trailerPlayerPoolProvider.get());
  }

  public static ScreensaverController_Factory create(
      Provider<TrailerPlayerPool> trailerPlayerPoolProvider) {
    return new ScreensaverController_Factory(trailerPlayerPoolProvider);
  }

  public static ScreensaverController newInstance(TrailerPlayerPool trailerPlayerPool) {
    return new ScreensaverController(trailerPlayerPool);
  }
}
