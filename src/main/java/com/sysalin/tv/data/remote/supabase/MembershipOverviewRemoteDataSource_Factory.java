/*
 * Builds MembershipOverviewRemoteDataSource objects from a single Postgrest provider. create
 * stores the provider, get asks it for a client each time, and newInstance wraps that client in a
 * new data source.
 */
package com.sysalin.tv.data.remote.supabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class MembershipOverviewRemoteDataSource_Factory implements Factory<MembershipOverviewRemoteDataSource> {
  private final Provider<Postgrest> postgrestProvider;

  private MembershipOverviewRemoteDataSource_Factory(Provider<Postgrest> postgrestProvider) {
    this.postgrestProvider = postgrestProvider;
  }

  @Override
  public MembershipOverviewRemoteDataSource get() {
    return newInstance(postgrestProvider.get());
  }

  public static MembershipOverviewRemoteDataSource_Factory create(
      Provider<Postgrest> postgrestProvider) {
    return new MembershipOverviewRemoteDataSource_Factory(postgrestProvider);
  }

  /**
   * Bypasses the provider for callers that already hold a Postgrest client. Nothing is cached
   * here, so repeated calls give distinct objects.
   */
  public static MembershipOverviewRemoteDataSource newInstance(Postgrest postgrest) {
    return new MembershipOverviewRemoteDataSource(postgrest);
  }
}
