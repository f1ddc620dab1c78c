/*
 * Builds SimklTrackingProvider for Dagger from the auth repository and a SimklTrackingScrobbler.
 * get() resolves both providers and newInstance constructs a new tracking provider on each call.
 * SimklTrackingScrobbler_Factory also takes an auth repository, so when the scrobbler comes from
 * that factory, the tracking provider reaches that type both directly and through the scrobbler.
 */
package com.sysalin.tv.data.simkl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklTrackingProvider_Factory implements Factory<SimklTrackingProvider> {
  private final Provider<SimklAuthRepository> authRepositoryProvider;

  private final Provider<SimklTrackingScrobbler> scrobblerProvider;

  private SimklTrackingProvider_Factory(Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklTrackingScrobbler> scrobblerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.scrobblerProvider = scrobblerProvider;
  }

  @Override
  public SimklTrackingProvider get() {
    return newInstance(authRepositoryProvider.get(), scrobblerProvider.get());
  }

  public static SimklTrackingProvider_Factory create(
      Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklTrackingScrobbler> scrobblerProvider) {
    return new SimklTrackingProvider_Factory(authRepositoryProvider, scrobblerProvider);
  }

  public static SimklTrackingProvider newInstance(SimklAuthRepository authRepository,
      SimklTrackingScrobbler scrobbler) {
    return new SimklTrackingProvider(authRepository, scrobbler);
  }
}
