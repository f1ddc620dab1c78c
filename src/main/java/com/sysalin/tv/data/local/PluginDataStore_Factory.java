/*
 * Dagger factory that builds PluginDataStore from four providers: an Android Context, a Moshi
 * instance, a ProfileDataStoreFactory and a ProfileManager. create() only stores the providers;
 * get() asks each one for a value, in that order, and hands them to newInstance(), which calls the
 * PluginDataStore constructor, so each get() yields a new store.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileManager;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PluginDataStore_Factory implements Factory<PluginDataStore> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private PluginDataStore_Factory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider,
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public PluginDataStore get() {
    // Providers are read here rather than at create(), so each call uses whatever they return at
    // that moment.
    return newInstance(contextProvider.get(), moshiProvider.get(), factoryProvider.get(), profileManagerProvider.get());
  }

  public static PluginDataStore_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider, Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new PluginDataStore_Factory(contextProvider, moshiProvider, factoryProvider, profileManagerProvider);
  }

  /**
   * Static, so code already holding the four values can build a store without any provider.
   */
  public static PluginDataStore newInstance(Context context, Moshi moshi,
      ProfileDataStoreFactory factory, ProfileManager profileManager) {
    return new PluginDataStore(context, moshi, factory, profileManager);
  }
}
