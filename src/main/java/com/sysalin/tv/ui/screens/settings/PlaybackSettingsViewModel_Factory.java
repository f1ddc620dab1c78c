/*
 * Builds PlaybackSettingsViewModel from seven providers: player and trailer settings stores, the
 * addon repository, the plugin manager, torrent settings, and the skip-provider and Obrelio
 * credential stores. create stores them in a private constructor. Each get resolves every provider
 * in that order and forwards the values to newInstance, which calls the ViewModel constructor.
 * Because get runs the constructor each time, repeated calls yield distinct ViewModel objects.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.torrent.TorrentSettings;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.ObrelioCredentialsStore;
import com.sysalin.tv.data.local.SkipProviderCredentialsStore;
import com.sysalin.tv.data.local.TrailerSettingsDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlaybackSettingsViewModel_Factory implements Factory<PlaybackSettingsViewModel> {
  /**
   * Each field keeps a provider rather than a resolved value, so dependencies are looked up only
   * when get runs. All fields are final and assigned once.
   */
  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<TorrentSettings> torrentSettingsProvider;

  private final Provider<SkipProviderCredentialsStore> skipProviderCredentialsStoreProvider;

  private final Provider<ObrelioCredentialsStore> obrelioCredentialsStoreProvider;

  /**
   * Private, so instances come only from create. The parameter order here matches create, get and
   * newInstance.
   */
  private PlaybackSettingsViewModel_Factory(
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<TorrentSettings> torrentSettingsProvider,
      Provider<SkipProviderCredentialsStore> skipProviderCredentialsStoreProvider,
      Provider<ObrelioCredentialsStore> obrelioCredentialsStoreProvider) {
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.trailerSettingsDataStoreProvider = trailerSettingsDataStoreProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.torrentSettingsProvider = torrentSettingsProvider;
    this.skipProviderCredentialsStoreProvider = skipProviderCredentialsStoreProvider;
    this.obrelioCredentialsStoreProvider = obrelioCredentialsStoreProvider;
  }

  /**
   * Resolves all seven dependencies on every call. Whether a provider returns a shared or fresh
   * object depends on its own scoping, not on this factory.
   */
  @Override
  public PlaybackSettingsViewModel get() {
    // The providers are called left to right, player settings first and Obrelio credentials last.
    // The values go positionally into newInstance, so reordering either list would break this
    // call's compilation.
    return newInstance(playerSettingsDataStoreProvider.get(), trailerSettingsDataStoreProvider.get(), addonRepositoryProvider.get(), pluginManagerProvider.get(), torrentSettingsProvider.get(), skipProviderCredentialsStoreProvider.get(), obrelioCredentialsStoreProvider.get());
  }

  public static PlaybackSettingsViewModel_Factory create(
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<TorrentSettings> torrentSettingsProvider,
      Provider<SkipProviderCredentialsStore> skipProviderCredentialsStoreProvider,
      Provider<ObrelioCredentialsStore> obrelioCredentialsStoreProvider) {
    return new PlaybackSettingsViewModel_Factory(playerSettingsDataStoreProvider, trailerSettingsDataStoreProvider, addonRepositoryProvider, pluginManagerProvider, torrentSettingsProvider, skipProviderCredentialsStoreProvider, obrelioCredentialsStoreProvider);
  }

  /**
   * Static, so the ViewModel can be built from dependencies the caller already has, without a
   * factory or providers. The parameter order follows the PlaybackSettingsViewModel constructor,
   * and any change to that constructor must be repeated here and in get and create.
   */
  public static PlaybackSettingsViewModel newInstance(
      PlayerSettingsDataStore playerSettingsDataStore,
      TrailerSettingsDataStore trailerSettingsDataStore, AddonRepository addonRepository,
      PluginManager pluginManager, TorrentSettings torrentSettings,
      SkipProviderCredentialsStore skipProviderCredentialsStore,
      ObrelioCredentialsStore obrelioCredentialsStore) {
    return new PlaybackSettingsViewModel(playerSettingsDataStore, trailerSettingsDataStore, addonRepository, pluginManager, torrentSettings, skipProviderCredentialsStore, obrelioCredentialsStore);
  }
}
