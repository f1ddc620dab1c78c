/*
 * Supplies the GitHubReleaseApi binding. get resolves a Retrofit and passes it to NetworkModule's
 * provideGitHubReleaseApi, and it throws if that method returns null. The Retrofit it receives
 * comes from whatever provider was passed to create.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.GitHubReleaseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGitHubReleaseApiFactory implements Factory<GitHubReleaseApi> {
  /**
   * Held as a provider so the Retrofit is looked up when get runs rather than when the factory is
   * built.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideGitHubReleaseApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GitHubReleaseApi get() {
    return provideGitHubReleaseApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGitHubReleaseApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGitHubReleaseApiFactory(retrofitProvider);
  }

  public static GitHubReleaseApi provideGitHubReleaseApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGitHubReleaseApi(retrofit));
  }
}
