/*
 * Builds ParentalGuideRepository objects for Dagger from a single ParentalGuideApi provider, which
 * create stores and each get call reads.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.remote.api.ParentalGuideApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ParentalGuideRepository_Factory implements Factory<ParentalGuideRepository> {
  private final Provider<ParentalGuideApi> apiProvider;

  private ParentalGuideRepository_Factory(Provider<ParentalGuideApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ParentalGuideRepository get() {
    return newInstance(apiProvider.get());
  }

  public static ParentalGuideRepository_Factory create(Provider<ParentalGuideApi> apiProvider) {
    return new ParentalGuideRepository_Factory(apiProvider);
  }

  /**
   * Lets a caller that already holds a ParentalGuideApi construct the repository directly, without
   * going through a provider.
   */
  public static ParentalGuideRepository newInstance(ParentalGuideApi api) {
    return new ParentalGuideRepository(api);
  }
}
