/*
 * Lets Dagger obtain the Storage binding of SupabaseModule. create() keeps the client provider,
 * and each get() reads it and calls provideStorage, which passes the module's result through
 * checkNotNullFromProvides.
 */
package com.sysalin.tv.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;
import io.github.jan.supabase.storage.Storage;

/**
 * Hands out the Storage plugin of the SupabaseClient the provider supplies at get() time.
 */
public final class SupabaseModule_ProvideStorageFactory implements Factory<Storage> {
  private final Provider<SupabaseClient> clientProvider;

  private SupabaseModule_ProvideStorageFactory(Provider<SupabaseClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Storage get() {
    // The provider is read here rather than in the constructor, so the client is requested only
    // when Storage itself is.
    return provideStorage(clientProvider.get());
  }

  public static SupabaseModule_ProvideStorageFactory create(Provider<SupabaseClient> clientProvider) {
    return new SupabaseModule_ProvideStorageFactory(clientProvider);
  }

  public static Storage provideStorage(SupabaseClient client) {
    return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.provideStorage(client));
  }
}
