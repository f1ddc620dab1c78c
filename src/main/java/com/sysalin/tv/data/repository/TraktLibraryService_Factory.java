/*
 * Builds TraktLibraryService objects for Dagger from four providers: an application Context, the
 * Trakt API, a TraktAuthService and a ProfileManager. create keeps the providers, get reads each
 * one in constructor order, and newInstance calls the TraktLibraryService constructor with the
 * values.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.remote.api.TraktApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktLibraryService_Factory implements Factory<TraktLibraryService> {
  private final Provider<Context> appContextProvider;

  private final Provider<TraktApi> traktApiProvider;

  private final Provider<TraktAuthService> traktAuthServiceProvider;

  /**
   * ProfileManager is the only dependency here that the other two Trakt service factories in this
   * package do not request.
   */
  private final Provider<ProfileManager> profileManagerProvider;

  private TraktLibraryService_Factory(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.traktApiProvider = traktApiProvider;
    this.traktAuthServiceProvider = traktAuthServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public TraktLibraryService get() {
    // A new TraktLibraryService is built on each call, because the factory stores only providers
    // and never the service itself.
    return newInstance(appContextProvider.get(), traktApiProvider.get(), traktAuthServiceProvider.get(), profileManagerProvider.get());
  }

  public static TraktLibraryService_Factory create(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TraktLibraryService_Factory(appContextProvider, traktApiProvider, traktAuthServiceProvider, profileManagerProvider);
  }

  public static TraktLibraryService newInstance(Context appContext, TraktApi traktApi,
      TraktAuthService traktAuthService, ProfileManager profileManager) {
    return new TraktLibraryService(appContext, traktApi, traktAuthService, profileManager);
  }
}
