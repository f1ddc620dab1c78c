/*
 * Lets Dagger obtain the Auth binding of SupabaseModule. get() takes a client from clientProvider
 * and passes it to the static provideAuth, which calls the module and runs the result through
 * checkNotNullFromProvides.
 */
package com.sysalin.tv.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;
import io.github.jan.supabase.auth.Auth;

/**
 * Hands out the Auth plugin of the SupabaseClient the provider supplies at get() time.
 */
public final class SupabaseModule_ProvideAuthFactory implements Factory<Auth> {
  private final Provider<SupabaseClient> clientProvider;

  private SupabaseModule_ProvideAuthFactory(Provider<SupabaseClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Auth get() {
    return provideAuth(clientProvider.get());
  }

  public static SupabaseModule_ProvideAuthFactory create(Provider<SupabaseClient> clientProvider) {
    return new SupabaseModule_ProvideAuthFactory(clientProvider);
  }

  public static Auth provideAuth(SupabaseClient client) {
    // checkNotNullFromProvides throws when the module returns null, so a null fails at injection
    // instead of at the plugin's first use.
    return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.provideAuth(client));
  }
}
