/*
 * Builds AvatarRepository instances for the dependency-injection graph from five providers: a
 * Postgrest client, a Storage client, the server configuration, member catalog storage and an
 * Android Context. create wraps the providers. get resolves each provider at call time and hands
 * the values to newInstance, which calls the AvatarRepository constructor directly. The factory
 * keeps no repository of its own, so each get call yields a new object.
 */
package com.sysalin.tv.data.remote.supabase;

import android.content.Context;

import com.sysalin.tv.data.local.MemberCatalogStorage;
import com.sysalin.tv.domain.model.ServerConfiguration;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;
import io.github.jan.supabase.storage.Storage;

public final class AvatarRepository_Factory implements Factory<AvatarRepository> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<ServerConfiguration> serverConfigurationProvider;

  private final Provider<MemberCatalogStorage> memberCatalogStorageProvider;

  private final Provider<Context> contextProvider;

  private AvatarRepository_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider, Provider<ServerConfiguration> serverConfigurationProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    this.postgrestProvider = postgrestProvider;
    this.storageProvider = storageProvider;
    this.serverConfigurationProvider = serverConfigurationProvider;
    this.memberCatalogStorageProvider = memberCatalogStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AvatarRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in
    // constructor-parameter order. If one throws, the later ones are never queried and no
    // repository is built.
    return newInstance(postgrestProvider.get(), storageProvider.get(), serverConfigurationProvider.get(), memberCatalogStorageProvider.get(), contextProvider.get());
  }

  public static AvatarRepository_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider, Provider<ServerConfiguration> serverConfigurationProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    return new AvatarRepository_Factory(postgrestProvider, storageProvider, serverConfigurationProvider, memberCatalogStorageProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the five dependencies build a repository without providers.
   * Argument order must match the AvatarRepository constructor.
   */
  public static AvatarRepository newInstance(Postgrest postgrest, Storage storage,
      ServerConfiguration serverConfiguration, MemberCatalogStorage memberCatalogStorage,
      Context context) {
    return new AvatarRepository(postgrest, storage, serverConfiguration, memberCatalogStorage, context);
  }
}
