/*
 * Constructs DebridSettingsViewModel for Dagger from providers of a Context, the debrid settings
 * data store and the two API clients. create stores the providers, and each get reads all four in
 * order and passes them to newInstance, which calls the view model constructor.
 */
package com.sysalin.tv.ui.screens.settings;

import android.content.Context;

import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.remote.api.PremiumizeApi;
import com.sysalin.tv.data.remote.api.TorboxApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The fields are final and are assigned only in the private constructor, which is reached through
 * create.
 */
public final class DebridSettingsViewModel_Factory implements Factory<DebridSettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  private final Provider<TorboxApi> torboxApiProvider;

  private final Provider<PremiumizeApi> premiumizeApiProvider;

  private DebridSettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<DebridSettingsDataStore> dataStoreProvider, Provider<TorboxApi> torboxApiProvider,
      Provider<PremiumizeApi> premiumizeApiProvider) {
    this.contextProvider = contextProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.torboxApiProvider = torboxApiProvider;
    this.premiumizeApiProvider = premiumizeApiProvider;
  }

  @Override
  public DebridSettingsViewModel get() {
    // Reads the four providers once per call, context first, matching the constructor order. Every
    // get returns a new view model, but whether the dependencies themselves are shared depends on
    // their bindings.
    return newInstance(contextProvider.get(), dataStoreProvider.get(), torboxApiProvider.get(), premiumizeApiProvider.get());
  }

  public static DebridSettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DebridSettingsDataStore> dataStoreProvider, Provider<TorboxApi> torboxApiProvider,
      Provider<PremiumizeApi> premiumizeApiProvider) {
    return new DebridSettingsViewModel_Factory(contextProvider, dataStoreProvider, torboxApiProvider, premiumizeApiProvider);
  }

  /**
   * Direct construction path that takes existing objects and bypasses the providers; get uses it
   * too, so the argument order here must match the constructor.
   */
  public static DebridSettingsViewModel newInstance(Context context,
      DebridSettingsDataStore dataStore, TorboxApi torboxApi, PremiumizeApi premiumizeApi) {
    return new DebridSettingsViewModel(context, dataStore, torboxApi, premiumizeApi);
  }
}
