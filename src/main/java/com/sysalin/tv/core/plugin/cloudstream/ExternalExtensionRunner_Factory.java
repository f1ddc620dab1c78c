/*
 * Supplies ExternalExtensionRunner objects to Dagger by combining four dependencies: the extension
 * loader, the extractor registry and two TMDB services. create() captures the providers once.
 * get() then resolves each provider and routes the values through newInstance, the single place
 * that calls the runner's constructor.
 */
package com.sysalin.tv.core.plugin.cloudstream;

import com.sysalin.tv.core.tmdb.TmdbMetadataService;
import com.sysalin.tv.core.tmdb.TmdbService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalExtensionRunner_Factory implements Factory<ExternalExtensionRunner> {
  private final Provider<ExternalExtensionLoader> extensionLoaderProvider;

  private final Provider<ExternalExtractorRegistry> extractorRegistryProvider;

  private final Provider<TmdbMetadataService> tmdbMetadataServiceProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  /**
   * This constructor is private, so callers can obtain a factory only through create().
   */
  private ExternalExtensionRunner_Factory(Provider<ExternalExtensionLoader> extensionLoaderProvider,
      Provider<ExternalExtractorRegistry> extractorRegistryProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbService> tmdbServiceProvider) {
    this.extensionLoaderProvider = extensionLoaderProvider;
    this.extractorRegistryProvider = extractorRegistryProvider;
    this.tmdbMetadataServiceProvider = tmdbMetadataServiceProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
  }

  @Override
  public ExternalExtensionRunner get() {
    // The providers are resolved in constructor-argument order, loader first and TmdbService last.
    // Each call yields a new runner, and its arguments are shared only as far as their providers
    // make them.
    return newInstance(extensionLoaderProvider.get(), extractorRegistryProvider.get(), tmdbMetadataServiceProvider.get(), tmdbServiceProvider.get());
  }

  public static ExternalExtensionRunner_Factory create(
      Provider<ExternalExtensionLoader> extensionLoaderProvider,
      Provider<ExternalExtractorRegistry> extractorRegistryProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbService> tmdbServiceProvider) {
    return new ExternalExtensionRunner_Factory(extensionLoaderProvider, extractorRegistryProvider, tmdbMetadataServiceProvider, tmdbServiceProvider);
  }

  /**
   * This method can be used without providers when all four dependencies are already at hand.
   */
  public static ExternalExtensionRunner newInstance(ExternalExtensionLoader extensionLoader,
      ExternalExtractorRegistry extractorRegistry, TmdbMetadataService tmdbMetadataService,
      TmdbService tmdbService) {
    return new ExternalExtensionRunner(extensionLoader, extractorRegistry, tmdbMetadataService, tmdbService);
  }
}
