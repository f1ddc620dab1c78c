/*
 * Constructs GitHubContributorsRepository objects from an application Context, a
 * UniqueContributionsApi and a base URL string. create stores the three providers, get resolves
 * them on each call, and newInstance forwards them to the constructor. Each call therefore returns
 * a new repository.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.data.remote.api.UniqueContributionsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GitHubContributorsRepository_Factory implements Factory<GitHubContributorsRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<UniqueContributionsApi> contributionsApiProvider;

  /**
   * This is typed only as a String provider, so create accepts any String provider. The compiler
   * cannot catch a provider of the wrong string being passed.
   */
  private final Provider<String> contributionsBaseUrlProvider;

  private GitHubContributorsRepository_Factory(Provider<Context> appContextProvider,
      Provider<UniqueContributionsApi> contributionsApiProvider,
      Provider<String> contributionsBaseUrlProvider) {
    this.appContextProvider = appContextProvider;
    this.contributionsApiProvider = contributionsApiProvider;
    this.contributionsBaseUrlProvider = contributionsBaseUrlProvider;
  }

  @Override
  public GitHubContributorsRepository get() {
    // The URL string is read from its provider on every get call, not once when the factory is
    // created.
    return newInstance(appContextProvider.get(), contributionsApiProvider.get(), contributionsBaseUrlProvider.get());
  }

  public static GitHubContributorsRepository_Factory create(Provider<Context> appContextProvider,
      Provider<UniqueContributionsApi> contributionsApiProvider,
      Provider<String> contributionsBaseUrlProvider) {
    return new GitHubContributorsRepository_Factory(appContextProvider, contributionsApiProvider, contributionsBaseUrlProvider);
  }

  public static GitHubContributorsRepository newInstance(Context appContext,
      UniqueContributionsApi contributionsApi, String contributionsBaseUrl) {
    return new GitHubContributorsRepository(appContext, contributionsApi, contributionsBaseUrl);
  }
}
