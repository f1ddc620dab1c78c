/*
 * Builds SyncRepositoryImpl objects for Dagger from a Supabase Postgrest provider and an
 * AuthManager provider. create keeps the providers, and each get call reads both and constructs a
 * new repository through newInstance.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.auth.AuthManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class SyncRepositoryImpl_Factory implements Factory<SyncRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<AuthManager> authManagerProvider;

  private SyncRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public SyncRepositoryImpl get() {
    return newInstance(postgrestProvider.get(), authManagerProvider.get());
  }

  public static SyncRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider) {
    return new SyncRepositoryImpl_Factory(postgrestProvider, authManagerProvider);
  }

  /**
   * Can also be called directly with a Postgrest client and an AuthManager that are already in
   * hand, skipping the providers.
   */
  public static SyncRepositoryImpl newInstance(Postgrest postgrest, AuthManager authManager) {
    return new SyncRepositoryImpl(postgrest, authManager);
  }
}
