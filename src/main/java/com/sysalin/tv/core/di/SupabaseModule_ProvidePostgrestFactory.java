/*
 * Lets Dagger obtain the Postgrest binding of SupabaseModule. Each get() takes a client from
 * clientProvider and routes it through the static providePostgrest. Code that already holds a
 * client can call providePostgrest directly.
 */
package com.sysalin.tv.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;
import io.github.jan.supabase.postgrest.Postgrest;

/**
 * Hands out the Postgrest plugin of the SupabaseClient the provider supplies at get() time.
 */
public final class SupabaseModule_ProvidePostgrestFactory implements Factory<Postgrest> {
  private final Provider<SupabaseClient> clientProvider;

  /**
   * Private, so instances come only through create().
   */
  private SupabaseModule_ProvidePostgrestFactory(Provider<SupabaseClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Postgrest get() {
    return providePostgrest(clientProvider.get());
  }

  public static SupabaseModule_ProvidePostgrestFactory create(Provider<SupabaseClient> clientProvider) {
    return new SupabaseModule_ProvidePostgrestFactory(clientProvider);
  }

  public static Postgrest providePostgrest(SupabaseClient client) {
    return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.providePostgrest(client));
  }
}
