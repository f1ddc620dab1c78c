/*
 * Creates a SupabaseClient from a ServerConfiguration supplied through a provider, leaves
 * construction to SupabaseModule's provideSupabaseClient and throws on a null return. get resolves
 * the configuration at call time, while the static provideSupabaseClient takes a configuration
 * directly.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.domain.model.ServerConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

public final class SupabaseModule_ProvideSupabaseClientFactory implements Factory<SupabaseClient> {
  private final Provider<ServerConfiguration> serverConfigurationProvider;

  private SupabaseModule_ProvideSupabaseClientFactory(
      Provider<ServerConfiguration> serverConfigurationProvider) {
    this.serverConfigurationProvider = serverConfigurationProvider;
  }

  @Override
  public SupabaseClient get() {
    // The configuration is fetched again on each call, so each get builds its client from whatever
    // the provider returns at that moment.
    return provideSupabaseClient(serverConfigurationProvider.get());
  }

  public static SupabaseModule_ProvideSupabaseClientFactory create(
      Provider<ServerConfiguration> serverConfigurationProvider) {
    return new SupabaseModule_ProvideSupabaseClientFactory(serverConfigurationProvider);
  }

  public static SupabaseClient provideSupabaseClient(ServerConfiguration serverConfiguration) {
    return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.provideSupabaseClient(serverConfiguration));
  }
}
