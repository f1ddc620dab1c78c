/*
 * Builds SupportersRepository objects for Dagger from a Context provider and a SupportersApi
 * provider. create stores both, and every get call reads both providers and builds a new
 * repository through newInstance.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.data.remote.api.SupportersApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportersRepository_Factory implements Factory<SupportersRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<SupportersApi> supportersApiProvider;

  private SupportersRepository_Factory(Provider<Context> appContextProvider,
      Provider<SupportersApi> supportersApiProvider) {
    this.appContextProvider = appContextProvider;
    this.supportersApiProvider = supportersApiProvider;
  }

  @Override
  public SupportersRepository get() {
    // The context is read first and the API second, matching the constructor's parameter order,
    // which newInstance forwards unchanged.
    return newInstance(appContextProvider.get(), supportersApiProvider.get());
  }

  public static SupportersRepository_Factory create(Provider<Context> appContextProvider,
      Provider<SupportersApi> supportersApiProvider) {
    return new SupportersRepository_Factory(appContextProvider, supportersApiProvider);
  }

  public static SupportersRepository newInstance(Context appContext, SupportersApi supportersApi) {
    return new SupportersRepository(appContext, supportersApi);
  }
}
