/*
 * Supplies MemberAccessRemoteDataSource instances whose only dependency is a Postgrest client. get
 * reads the provider on each call and passes the result to newInstance, so every call builds a new
 * data source.
 */
package com.sysalin.tv.data.remote.supabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class MemberAccessRemoteDataSource_Factory implements Factory<MemberAccessRemoteDataSource> {
  private final Provider<Postgrest> postgrestProvider;

  private MemberAccessRemoteDataSource_Factory(Provider<Postgrest> postgrestProvider) {
    this.postgrestProvider = postgrestProvider;
  }

  @Override
  public MemberAccessRemoteDataSource get() {
    return newInstance(postgrestProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory.
   */
  public static MemberAccessRemoteDataSource_Factory create(
      Provider<Postgrest> postgrestProvider) {
    return new MemberAccessRemoteDataSource_Factory(postgrestProvider);
  }

  public static MemberAccessRemoteDataSource newInstance(Postgrest postgrest) {
    return new MemberAccessRemoteDataSource(postgrest);
  }
}
