/*
 * Builds MDBListTrackingProvider objects from the MDBList settings store and an
 * MDBListTrackingScrobbler. It resolves both providers in get() and hands them to newInstance,
 * which calls the constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.local.MDBListSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListTrackingProvider_Factory implements Factory<MDBListTrackingProvider> {
  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  private final Provider<MDBListTrackingScrobbler> scrobblerProvider;

  private MDBListTrackingProvider_Factory(Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<MDBListTrackingScrobbler> scrobblerProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.scrobblerProvider = scrobblerProvider;
  }

  @Override
  public MDBListTrackingProvider get() {
    // The scrobbler is the type MDBListTrackingScrobbler_Factory builds from an
    // MDBListScrobbleService, which in turn takes an MDBListProgressService. This provider
    // therefore sits at the top of that constructor chain.
    return newInstance(settingsDataStoreProvider.get(), scrobblerProvider.get());
  }

  public static MDBListTrackingProvider_Factory create(
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<MDBListTrackingScrobbler> scrobblerProvider) {
    return new MDBListTrackingProvider_Factory(settingsDataStoreProvider, scrobblerProvider);
  }

  public static MDBListTrackingProvider newInstance(
      MDBListSettingsDataStore settingsDataStore, MDBListTrackingScrobbler scrobbler) {
    return new MDBListTrackingProvider(settingsDataStore, scrobbler);
  }
}
