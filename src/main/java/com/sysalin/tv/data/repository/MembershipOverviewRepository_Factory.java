/*
 * Builds MembershipOverviewRepository objects from the auth manager and a remote membership
 * overview data source. get() resolves both providers, the auth manager first, and passes them to
 * newInstance, which calls the constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.data.remote.supabase.MembershipOverviewRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MembershipOverviewRepository_Factory implements Factory<MembershipOverviewRepository> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<MembershipOverviewRemoteDataSource> remoteDataSourceProvider;

  private MembershipOverviewRepository_Factory(Provider<AuthManager> authManagerProvider,
      Provider<MembershipOverviewRemoteDataSource> remoteDataSourceProvider) {
    this.authManagerProvider = authManagerProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MembershipOverviewRepository get() {
    // Nothing is cached here, so each get() returns a new repository built from whatever the two
    // providers hand back at that moment.
    return newInstance(authManagerProvider.get(), remoteDataSourceProvider.get());
  }

  public static MembershipOverviewRepository_Factory create(
      Provider<AuthManager> authManagerProvider,
      Provider<MembershipOverviewRemoteDataSource> remoteDataSourceProvider) {
    return new MembershipOverviewRepository_Factory(authManagerProvider, remoteDataSourceProvider);
  }

  /**
   * Takes already resolved objects and calls the constructor directly, without consulting any
   * provider.
   */
  public static MembershipOverviewRepository newInstance(AuthManager authManager,
      MembershipOverviewRemoteDataSource remoteDataSource) {
    return new MembershipOverviewRepository(authManager, remoteDataSource);
  }
}
