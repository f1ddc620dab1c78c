/*
 * Connects TraktViewModel to Dagger. create() stores the six providers, and get() reads them and
 * forwards the values to newInstance, which calls the view model constructor with the arguments in
 * the same order.
 */
package com.sysalin.tv.ui.screens.settings;

import android.content.Context;

import com.sysalin.tv.core.tracking.TrackingSourceController;
import com.sysalin.tv.data.local.TraktAuthDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.repository.TraktAuthService;
import com.sysalin.tv.data.repository.TraktProgressService;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Produces a fresh TraktViewModel on every get() from the auth service, auth store, progress
 * service, settings store, tracking source controller and a Context.
 */
public final class TraktViewModel_Factory implements Factory<TraktViewModel> {
  private final Provider<TraktAuthService> traktAuthServiceProvider;

  private final Provider<TraktAuthDataStore> traktAuthDataStoreProvider;

  private final Provider<TraktProgressService> traktProgressServiceProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  /**
   * Supplies the controller passed as the fifth constructor argument.
   */
  private final Provider<TrackingSourceController> trackingSourceControllerProvider;

  /**
   * Supplies the Context passed last to the view model; this factory does not check which Context
   * it receives.
   */
  private final Provider<Context> contextProvider;

  /**
   * Private; each provider is stored as passed, and none is read until get() runs.
   */
  private TraktViewModel_Factory(Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktProgressService> traktProgressServiceProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TrackingSourceController> trackingSourceControllerProvider,
      Provider<Context> contextProvider) {
    this.traktAuthServiceProvider = traktAuthServiceProvider;
    this.traktAuthDataStoreProvider = traktAuthDataStoreProvider;
    this.traktProgressServiceProvider = traktProgressServiceProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.trackingSourceControllerProvider = trackingSourceControllerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Arguments are evaluated left to right, so a provider that throws stops construction before the
   * providers after it are consulted.
   */
  @Override
  public TraktViewModel get() {
    // Each call re-reads all six providers; whether they return shared instances depends on their
    // scoping, not on this factory.
    return newInstance(traktAuthServiceProvider.get(), traktAuthDataStoreProvider.get(), traktProgressServiceProvider.get(), traktSettingsDataStoreProvider.get(), trackingSourceControllerProvider.get(), contextProvider.get());
  }

  /**
   * Returns a fresh factory on every call. Factories made from the same providers hold no state of
   * their own beyond those references.
   */
  public static TraktViewModel_Factory create(Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktProgressService> traktProgressServiceProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TrackingSourceController> trackingSourceControllerProvider,
      Provider<Context> contextProvider) {
    return new TraktViewModel_Factory(traktAuthServiceProvider, traktAuthDataStoreProvider, traktProgressServiceProvider, traktSettingsDataStoreProvider, trackingSourceControllerProvider, contextProvider);
  }

  /**
   * Builds the view model without providers. TraktAuthDataStore and TraktSettingsDataStore are
   * distinct types, so swapped arguments fail to compile.
   */
  public static TraktViewModel newInstance(TraktAuthService traktAuthService,
      TraktAuthDataStore traktAuthDataStore, TraktProgressService traktProgressService,
      TraktSettingsDataStore traktSettingsDataStore,
      TrackingSourceController trackingSourceController, Context context) {
    return new TraktViewModel(traktAuthService, traktAuthDataStore, traktProgressService, traktSettingsDataStore, trackingSourceController, context);
  }
}
