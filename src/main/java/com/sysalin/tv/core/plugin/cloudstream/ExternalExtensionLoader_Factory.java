/*
 * Builds ExternalExtensionLoader instances for Dagger. The factory holds providers for a Context
 * and an ExternalExtractorRegistry, and each get() call takes one value from each provider and
 * passes both to the loader's constructor.
 */
package com.sysalin.tv.core.plugin.cloudstream;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalExtensionLoader_Factory implements Factory<ExternalExtensionLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<ExternalExtractorRegistry> extractorRegistryProvider;

  private ExternalExtensionLoader_Factory(Provider<Context> contextProvider,
      Provider<ExternalExtractorRegistry> extractorRegistryProvider) {
    this.contextProvider = contextProvider;
    this.extractorRegistryProvider = extractorRegistryProvider;
  }

  @Override
  public ExternalExtensionLoader get() {
    // Both providers are queried again on every call. Whether the loader shares its registry with
    // other objects therefore depends on how that provider is scoped.
    return newInstance(contextProvider.get(), extractorRegistryProvider.get());
  }

  public static ExternalExtensionLoader_Factory create(Provider<Context> contextProvider,
      Provider<ExternalExtractorRegistry> extractorRegistryProvider) {
    return new ExternalExtensionLoader_Factory(contextProvider, extractorRegistryProvider);
  }

  public static ExternalExtensionLoader newInstance(Context context,
      ExternalExtractorRegistry extractorRegistry) {
    return new ExternalExtensionLoader(context, extractorRegistry);
  }
}
