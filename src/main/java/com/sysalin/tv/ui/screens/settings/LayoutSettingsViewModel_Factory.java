/*
 * Builds LayoutSettingsViewModel instances from seven injected providers. The factory is obtained
 * only through create, which stores the providers. Each get call then pulls one value from every
 * provider, in the constructor's parameter order, and hands them to newInstance, which invokes the
 * ViewModel constructor. newInstance is static and needs no factory, so code that already holds
 * the seven dependencies can build the ViewModel directly.
 */
package com.sysalin.tv.ui.screens.settings;

import android.content.Context;

import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore;
import com.sysalin.tv.data.local.TrailerSettingsDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.sysalin.tv.domain.repository.MetaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LayoutSettingsViewModel_Factory implements Factory<LayoutSettingsViewModel> {
  /**
   * Providers are held rather than their values, so nothing is resolved until get runs. Every
   * field is final and set once in the constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  private final Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private LayoutSettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.streamBadgeSettingsDataStoreProvider = streamBadgeSettingsDataStoreProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.trailerSettingsDataStoreProvider = trailerSettingsDataStoreProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
  }

  /**
   * Each call builds a new LayoutSettingsViewModel. Whether the dependencies themselves are shared
   * between calls depends on how each provider is scoped.
   */
  @Override
  public LayoutSettingsViewModel get() {
    // The providers are asked in field order, Context first and MetaRepository last. Their results
    // are passed by position, so this order must stay in step with newInstance's parameter list.
    return newInstance(contextProvider.get(), layoutPreferenceDataStoreProvider.get(), streamBadgeSettingsDataStoreProvider.get(), traktSettingsDataStoreProvider.get(), trailerSettingsDataStoreProvider.get(), addonRepositoryProvider.get(), metaRepositoryProvider.get());
  }

  public static LayoutSettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider) {
    return new LayoutSettingsViewModel_Factory(contextProvider, layoutPreferenceDataStoreProvider, streamBadgeSettingsDataStoreProvider, traktSettingsDataStoreProvider, trailerSettingsDataStoreProvider, addonRepositoryProvider, metaRepositoryProvider);
  }

  /**
   * The argument order mirrors the LayoutSettingsViewModel constructor. A change to that
   * constructor needs the same change here, in create and in get.
   */
  public static LayoutSettingsViewModel newInstance(Context context,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      StreamBadgeSettingsDataStore streamBadgeSettingsDataStore,
      TraktSettingsDataStore traktSettingsDataStore,
      TrailerSettingsDataStore trailerSettingsDataStore, AddonRepository addonRepository,
      MetaRepository metaRepository) {
    return new LayoutSettingsViewModel(context, layoutPreferenceDataStore, streamBadgeSettingsDataStore, traktSettingsDataStore, trailerSettingsDataStore, addonRepository, metaRepository);
  }
}
