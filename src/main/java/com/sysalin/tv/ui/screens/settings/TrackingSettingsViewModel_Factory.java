/*
 * Builds TrackingSettingsViewModel from six providers: a TrackingSourceController, a
 * TraktSettingsDataStore, a SimklSyncRepository, a TraktAuthDataStore, a SimklAuthRepository and
 * an MDBListSettingsDataStore. create() only captures the providers. Each get() reads every
 * provider once, in constructor order, and passes the results to newInstance, so each call yields
 * a new view model. Nothing is cached or checked here, and any sharing of the underlying services
 * comes from how their providers are scoped.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.core.tracking.TrackingSourceController;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.local.TraktAuthDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.simkl.SimklAuthRepository;
import com.sysalin.tv.data.simkl.SimklSyncRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingSettingsViewModel_Factory implements Factory<TrackingSettingsViewModel> {
  private final Provider<TrackingSourceController> sourceControllerProvider;

  /**
   * Despite its generic name, this field holds the TraktSettingsDataStore, the second constructor
   * argument.
   */
  private final Provider<TraktSettingsDataStore> settingsDataStoreProvider;

  private final Provider<SimklSyncRepository> simklSyncRepositoryProvider;

  private final Provider<TraktAuthDataStore> traktAuthDataStoreProvider;

  private final Provider<SimklAuthRepository> simklAuthRepositoryProvider;

  private final Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider;

  /**
   * Private, so instances come only from create(); fields are assigned in the same order as the
   * parameters.
   */
  private TrackingSettingsViewModel_Factory(
      Provider<TrackingSourceController> sourceControllerProvider,
      Provider<TraktSettingsDataStore> settingsDataStoreProvider,
      Provider<SimklSyncRepository> simklSyncRepositoryProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<SimklAuthRepository> simklAuthRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider) {
    this.sourceControllerProvider = sourceControllerProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.simklSyncRepositoryProvider = simklSyncRepositoryProvider;
    this.traktAuthDataStoreProvider = traktAuthDataStoreProvider;
    this.simklAuthRepositoryProvider = simklAuthRepositoryProvider;
    this.mdbListSettingsDataStoreProvider = mdbListSettingsDataStoreProvider;
  }

  @Override
  public TrackingSettingsViewModel get() {
    // Argument order must match newInstance. All six types differ, so swapping two providers fails
    // to compile rather than mixing up dependencies.
    return newInstance(sourceControllerProvider.get(), settingsDataStoreProvider.get(), simklSyncRepositoryProvider.get(), traktAuthDataStoreProvider.get(), simklAuthRepositoryProvider.get(), mdbListSettingsDataStoreProvider.get());
  }

  /**
   * Each call returns a new factory around the given provider references.
   */
  public static TrackingSettingsViewModel_Factory create(
      Provider<TrackingSourceController> sourceControllerProvider,
      Provider<TraktSettingsDataStore> settingsDataStoreProvider,
      Provider<SimklSyncRepository> simklSyncRepositoryProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<SimklAuthRepository> simklAuthRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider) {
    return new TrackingSettingsViewModel_Factory(sourceControllerProvider, settingsDataStoreProvider, simklSyncRepositoryProvider, traktAuthDataStoreProvider, simklAuthRepositoryProvider, mdbListSettingsDataStoreProvider);
  }

  /**
   * Static path that builds the view model from six values already in hand.
   */
  public static TrackingSettingsViewModel newInstance(TrackingSourceController sourceController,
      TraktSettingsDataStore settingsDataStore, SimklSyncRepository simklSyncRepository,
      TraktAuthDataStore traktAuthDataStore, SimklAuthRepository simklAuthRepository,
      MDBListSettingsDataStore mdbListSettingsDataStore) {
    return new TrackingSettingsViewModel(sourceController, settingsDataStore, simklSyncRepository, traktAuthDataStore, simklAuthRepository, mdbListSettingsDataStore);
  }
}
