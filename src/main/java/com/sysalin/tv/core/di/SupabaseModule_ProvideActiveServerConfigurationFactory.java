/*
 * Exposes a ServerConfiguration for injection by asking SupabaseModule to derive it from a
 * ServerConfigurationStore that comes from a provider. ServerConfiguration is also the input type
 * that the Supabase client factory takes. The store is resolved at call time, so building this
 * factory needs no store yet.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.local.ServerConfigurationStore;
import com.sysalin.tv.domain.model.ServerConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SupabaseModule_ProvideActiveServerConfigurationFactory implements Factory<ServerConfiguration> {
  private final Provider<ServerConfigurationStore> configurationStoreProvider;

  private SupabaseModule_ProvideActiveServerConfigurationFactory(
      Provider<ServerConfigurationStore> configurationStoreProvider) {
    this.configurationStoreProvider = configurationStoreProvider;
  }

  @Override
  public ServerConfiguration get() {
    // No value is kept between calls: each get resolves the store and asks the module again.
    return provideActiveServerConfiguration(configurationStoreProvider.get());
  }

  public static SupabaseModule_ProvideActiveServerConfigurationFactory create(
      Provider<ServerConfigurationStore> configurationStoreProvider) {
    return new SupabaseModule_ProvideActiveServerConfigurationFactory(configurationStoreProvider);
  }

  public static ServerConfiguration provideActiveServerConfiguration(
      ServerConfigurationStore configurationStore) {
    // checkNotNullFromProvides throws here, so a null configuration never reaches the code that
    // depends on it.
    return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.provideActiveServerConfiguration(configurationStore));
  }
}
