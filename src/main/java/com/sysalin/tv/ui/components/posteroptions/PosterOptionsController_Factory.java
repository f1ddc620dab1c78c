/*
 * Builds PosterOptionsController instances for Dagger from six dependencies: the application
 * Context, the library, watch-progress and meta repositories, the watched-series state holder and
 * the TMDB service. get() resolves each provider and passes the values to newInstance(), which
 * calls the controller's constructor directly. create() wraps a given set of providers in a new
 * factory, since the constructor is private.
 */
package com.sysalin.tv.ui.components.posteroptions;

import android.content.Context;

import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.domain.repository.LibraryRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PosterOptionsController_Factory implements Factory<PosterOptionsController> {
  private final Provider<Context> appContextProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  /**
   * The providers stay unresolved until get(), so constructing this factory touches none of the
   * repositories or the TMDB service.
   */
  private PosterOptionsController_Factory(Provider<Context> appContextProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<TmdbService> tmdbServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
  }

  @Override
  public PosterOptionsController get() {
    // The providers are queried left to right in the order of the controller's constructor
    // parameters. Each call builds a new controller from whatever the providers return at that
    // moment.
    return newInstance(appContextProvider.get(), libraryRepositoryProvider.get(), watchProgressRepositoryProvider.get(), metaRepositoryProvider.get(), watchedSeriesStateHolderProvider.get(), tmdbServiceProvider.get());
  }

  public static PosterOptionsController_Factory create(Provider<Context> appContextProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<TmdbService> tmdbServiceProvider) {
    return new PosterOptionsController_Factory(appContextProvider, libraryRepositoryProvider, watchProgressRepositoryProvider, metaRepositoryProvider, watchedSeriesStateHolderProvider, tmdbServiceProvider);
  }

  /**
   * Each argument goes straight to the constructor, with no null check here. The three repository
   * types are all distinct, so an argument placed in the wrong position fails to compile.
   */
  public static PosterOptionsController newInstance(Context appContext,
      LibraryRepository libraryRepository, WatchProgressRepository watchProgressRepository,
      MetaRepository metaRepository, WatchedSeriesStateHolder watchedSeriesStateHolder,
      TmdbService tmdbService) {
    return new PosterOptionsController(appContext, libraryRepository, watchProgressRepository, metaRepository, watchedSeriesStateHolder, tmdbService);
  }
}
