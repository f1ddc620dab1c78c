/*
 * Builds a ContinueWatchingEnrichmentCache from a Context and a ProfileManager. create wraps the
 * two providers, and get resolves both on every call. newInstance forwards them to the
 * constructor, so a cache can also be built from plain values without providers.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContinueWatchingEnrichmentCache_Factory implements Factory<ContinueWatchingEnrichmentCache> {
  private final Provider<Context> contextProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private ContinueWatchingEnrichmentCache_Factory(Provider<Context> contextProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.contextProvider = contextProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public ContinueWatchingEnrichmentCache get() {
    // The context provider is resolved before the profile manager provider. The result is a new
    // cache on each call, not a stored one.
    return newInstance(contextProvider.get(), profileManagerProvider.get());
  }

  public static ContinueWatchingEnrichmentCache_Factory create(
      Provider<Context> contextProvider, Provider<ProfileManager> profileManagerProvider) {
    return new ContinueWatchingEnrichmentCache_Factory(contextProvider, profileManagerProvider);
  }

  public static ContinueWatchingEnrichmentCache newInstance(Context context,
      ProfileManager profileManager) {
    return new ContinueWatchingEnrichmentCache(context, profileManager);
  }
}
