/*
 * Constructs ProfileBackgroundRepository objects from providers of a Postgrest client, a Storage
 * client, member catalog storage and an Android Context. create keeps the four providers, and get
 * pulls a value from each at call time. newInstance forwards those values to the repository
 * constructor. The factory holds no repository, so each get returns a new instance.
 */
package com.sysalin.tv.data.remote.supabase;

import android.content.Context;

import com.sysalin.tv.data.local.MemberCatalogStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;
import io.github.jan.supabase.storage.Storage;

public final class ProfileBackgroundRepository_Factory implements Factory<ProfileBackgroundRepository> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<MemberCatalogStorage> memberCatalogStorageProvider;

  private final Provider<Context> contextProvider;

  private ProfileBackgroundRepository_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    this.postgrestProvider = postgrestProvider;
    this.storageProvider = storageProvider;
    this.memberCatalogStorageProvider = memberCatalogStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileBackgroundRepository get() {
    // Providers are queried left to right in constructor order. An exception from one stops the
    // later lookups, and no repository is created.
    return newInstance(postgrestProvider.get(), storageProvider.get(), memberCatalogStorageProvider.get(), contextProvider.get());
  }

  public static ProfileBackgroundRepository_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    return new ProfileBackgroundRepository_Factory(postgrestProvider, storageProvider, memberCatalogStorageProvider, contextProvider);
  }

  /**
   * Unlike the avatar factory, this one takes no server configuration. Parameter order must match
   * the ProfileBackgroundRepository constructor.
   */
  public static ProfileBackgroundRepository newInstance(Postgrest postgrest, Storage storage,
      MemberCatalogStorage memberCatalogStorage, Context context) {
    return new ProfileBackgroundRepository(postgrest, storage, memberCatalogStorage, context);
  }
}
