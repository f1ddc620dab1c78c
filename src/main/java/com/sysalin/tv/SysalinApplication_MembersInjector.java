/*
 * Writes three dependencies into a SysalinApplication: a startup sync service, player settings
 * storage and a Simkl anime-id preference holder. create wraps three providers, and injectMembers
 * pulls one value from each and passes it to the matching static setter.
 */
package com.sysalin.tv;

import com.sysalin.tv.core.sync.StartupSyncService;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.simkl.SimklAnimeIdPreferenceHolder;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Assigns SysalinApplication's injected fields. The fields must be non-private, since the static
 * inject methods write them directly.
 */
public final class SysalinApplication_MembersInjector implements MembersInjector<SysalinApplication> {
  /**
   * Providers are kept rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<StartupSyncService> startupSyncServiceProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<SimklAnimeIdPreferenceHolder> simklAnimeIdPreferenceHolderProvider;

  private SysalinApplication_MembersInjector(
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<SimklAnimeIdPreferenceHolder> simklAnimeIdPreferenceHolderProvider) {
    this.startupSyncServiceProvider = startupSyncServiceProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.simklAnimeIdPreferenceHolderProvider = simklAnimeIdPreferenceHolderProvider;
  }

  @Override
  public void injectMembers(SysalinApplication instance) {
    // Values are fetched in field order, sync service first; if a get() throws, the fields already
    // set keep their values and the later ones stay unset.
    injectStartupSyncService(instance, startupSyncServiceProvider.get());
    injectPlayerSettingsDataStore(instance, playerSettingsDataStoreProvider.get());
    injectSimklAnimeIdPreferenceHolder(instance, simklAnimeIdPreferenceHolderProvider.get());
  }

  /**
   * Only way to get an instance, since the constructor is private; the providers are stored as
   * given, with no null checks.
   */
  public static MembersInjector<SysalinApplication> create(
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<SimklAnimeIdPreferenceHolder> simklAnimeIdPreferenceHolderProvider) {
    return new SysalinApplication_MembersInjector(startupSyncServiceProvider, playerSettingsDataStoreProvider, simklAnimeIdPreferenceHolderProvider);
  }

  /**
   * Public and static so one field can be set on its own; it assigns whatever it is given, null
   * included.
   */
  public static void injectStartupSyncService(SysalinApplication instance,
      StartupSyncService startupSyncService) {
    instance.startupSyncService = startupSyncService;
  }

  public static void injectPlayerSettingsDataStore(SysalinApplication instance,
      PlayerSettingsDataStore playerSettingsDataStore) {
    instance.playerSettingsDataStore = playerSettingsDataStore;
  }

  public static void injectSimklAnimeIdPreferenceHolder(SysalinApplication instance,
      SimklAnimeIdPreferenceHolder simklAnimeIdPreferenceHolder) {
    instance.simklAnimeIdPreferenceHolder = simklAnimeIdPreferenceHolder;
  }
}
