/*
 * Supplies TrailerPlayerPool objects for Dagger from a Context provider and a
 * PlayerSettingsDataStore provider. create captures both providers, get resolves them, and
 * newInstance calls the pool constructor with the two values in that order.
 */
package com.sysalin.tv.core.player;

import android.content.Context;

import com.sysalin.tv.data.local.PlayerSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrailerPlayerPool_Factory implements Factory<TrailerPlayerPool> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private TrailerPlayerPool_Factory(Provider<Context> contextProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider) {
    this.contextProvider = contextProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
  }

  @Override
  public TrailerPlayerPool get() {
    // A new pool is built on every call unless the binding is scoped elsewhere.
    // ScreensaverController_Factory receives its pool through its own provider, so the two
    // factories are linked only through that binding.
    return newInstance(contextProvider.get(), playerSettingsDataStoreProvider.get());
  }

  public static TrailerPlayerPool_Factory create(Provider<Context> contextProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider) {
    return new TrailerPlayerPool_Factory(contextProvider, playerSettingsDataStoreProvider);
  }

  public static TrailerPlayerPool newInstance(Context context,
      PlayerSettingsDataStore playerSettingsDataStore) {
    return new TrailerPlayerPool(context, playerSettingsDataStore);
  }
}
