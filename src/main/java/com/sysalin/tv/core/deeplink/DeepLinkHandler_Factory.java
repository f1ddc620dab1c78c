/*
 * Builds DeepLinkHandler instances for Dagger by taking an AddonRepository and a Context from two
 * providers and passing them to the constructor. create wraps the providers. get resolves both of
 * them on every call and builds a new handler each time. newInstance is the plain constructor path
 * for callers that already hold both objects.
 */
package com.sysalin.tv.core.deeplink;

import android.content.Context;

import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeepLinkHandler_Factory implements Factory<DeepLinkHandler> {
  /**
   * Holds the provider, not the repository, so the repository is looked up afresh inside each get
   * call.
   */
  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<Context> contextProvider;

  private DeepLinkHandler_Factory(Provider<AddonRepository> addonRepositoryProvider,
      Provider<Context> contextProvider) {
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinkHandler get() {
    return newInstance(addonRepositoryProvider.get(), contextProvider.get());
  }

  public static DeepLinkHandler_Factory create(Provider<AddonRepository> addonRepositoryProvider,
      Provider<Context> contextProvider) {
    return new DeepLinkHandler_Factory(addonRepositoryProvider, contextProvider);
  }

  public static DeepLinkHandler newInstance(AddonRepository addonRepository, Context context) {
    return new DeepLinkHandler(addonRepository, context);
  }
}
