/*
 * Builds the SimklApiConfiguration from a TrackingClientCredentialsStore. It pulls the store from
 * its provider and passes it to the module's provideSimklApiConfiguration.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.local.TrackingClientCredentialsStore;
import com.sysalin.tv.data.simkl.SimklApiConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideSimklApiConfigurationFactory implements Factory<SimklApiConfiguration> {
  private final Provider<TrackingClientCredentialsStore> credentialsProvider;

  private NetworkModule_ProvideSimklApiConfigurationFactory(
      Provider<TrackingClientCredentialsStore> credentialsProvider) {
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public SimklApiConfiguration get() {
    // The store is taken from its provider on each call, so a new configuration object is made
    // through the module every time get() runs.
    return provideSimklApiConfiguration(credentialsProvider.get());
  }

  public static NetworkModule_ProvideSimklApiConfigurationFactory create(
      Provider<TrackingClientCredentialsStore> credentialsProvider) {
    return new NetworkModule_ProvideSimklApiConfigurationFactory(credentialsProvider);
  }

  public static SimklApiConfiguration provideSimklApiConfiguration(
      TrackingClientCredentialsStore credentialsStore) {
    // A null result from the module throws here, so callers can use the configuration without a
    // null check of their own.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSimklApiConfiguration(credentialsStore));
  }
}
