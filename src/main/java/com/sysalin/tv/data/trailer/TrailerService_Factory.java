/*
 * Assembles a TrailerService for Dagger from seven dependencies: the trailer and TMDB APIs, the
 * in-app YouTube extractor, the IMDb trailer resolver, the TMDB service and two settings stores.
 * The factory holds one provider per dependency. get() asks each provider for a value and hands
 * the values to newInstance(), which calls the TrailerService constructor. The constructor is
 * private, so create() is the only way to build the factory.
 */
package com.sysalin.tv.data.trailer;

import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.local.TrailerSettingsDataStore;
import com.sysalin.tv.data.remote.api.TmdbApi;
import com.sysalin.tv.data.remote.api.TrailerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrailerService_Factory implements Factory<TrailerService> {
  private final Provider<TrailerApi> trailerApiProvider;

  private final Provider<TmdbApi> tmdbApiProvider;

  private final Provider<InAppYouTubeExtractor> inAppYouTubeExtractorProvider;

  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<ImdbTrailerResolver> imdbTrailerResolverProvider;

  private final Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider;

  /**
   * The providers are only stored here and none is resolved. Building the factory therefore
   * creates none of TrailerService's dependencies; that happens on each get().
   */
  private TrailerService_Factory(Provider<TrailerApi> trailerApiProvider,
      Provider<TmdbApi> tmdbApiProvider,
      Provider<InAppYouTubeExtractor> inAppYouTubeExtractorProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<ImdbTrailerResolver> imdbTrailerResolverProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider) {
    this.trailerApiProvider = trailerApiProvider;
    this.tmdbApiProvider = tmdbApiProvider;
    this.inAppYouTubeExtractorProvider = inAppYouTubeExtractorProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.imdbTrailerResolverProvider = imdbTrailerResolverProvider;
    this.trailerSettingsDataStoreProvider = trailerSettingsDataStoreProvider;
  }

  @Override
  public TrailerService get() {
    // Java evaluates arguments left to right, so the providers are queried in
    // constructor-parameter order. Each call constructs a new TrailerService. Whether its
    // dependencies are shared with earlier services depends only on what each provider returns.
    return newInstance(trailerApiProvider.get(), tmdbApiProvider.get(), inAppYouTubeExtractorProvider.get(), tmdbSettingsDataStoreProvider.get(), tmdbServiceProvider.get(), imdbTrailerResolverProvider.get(), trailerSettingsDataStoreProvider.get());
  }

  public static TrailerService_Factory create(Provider<TrailerApi> trailerApiProvider,
      Provider<TmdbApi> tmdbApiProvider,
      Provider<InAppYouTubeExtractor> inAppYouTubeExtractorProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<ImdbTrailerResolver> imdbTrailerResolverProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider) {
    return new TrailerService_Factory(trailerApiProvider, tmdbApiProvider, inAppYouTubeExtractorProvider, tmdbSettingsDataStoreProvider, tmdbServiceProvider, imdbTrailerResolverProvider, trailerSettingsDataStoreProvider);
  }

  /**
   * Arguments pass straight to the TrailerService constructor in the same order. TrailerApi and
   * TmdbApi are different types, and so are the two settings stores, so swapping either pair fails
   * to compile instead of miswiring.
   */
  public static TrailerService newInstance(TrailerApi trailerApi, TmdbApi tmdbApi,
      InAppYouTubeExtractor inAppYouTubeExtractor,
      TmdbSettingsDataStore tmdbSettingsDataStore, TmdbService tmdbService,
      ImdbTrailerResolver imdbTrailerResolver,
      TrailerSettingsDataStore trailerSettingsDataStore) {
    return new TrailerService(trailerApi, tmdbApi, inAppYouTubeExtractor, tmdbSettingsDataStore, tmdbService, imdbTrailerResolver, trailerSettingsDataStore);
  }
}
