/*
 * Builds MetaDetailsViewModel from 27 dependencies held as Dagger providers. create() stores the
 * providers in a new factory without resolving any of them. Each get() then resolves every
 * provider once, left to right, and passes the results to newInstance, which calls the view model
 * constructor with the same 27 arguments in the same order. newInstance is static, so it can also
 * build the view model from values a caller already holds. The fields, the constructor, create,
 * get and newInstance all share one parameter order, so a dependency added or removed in one list
 * has to change at the same position in all of them.
 */
package com.sysalin.tv.ui.screens.detail;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.sysalin.tv.core.health.AddonHealthStore;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.stream.PrefetchSelectionSupplier;
import com.sysalin.tv.core.tmdb.TmdbMetadataService;
import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.core.tracking.TrackingProgressRefreshCoordinator;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.local.TrailerSettingsDataStore;
import com.sysalin.tv.data.local.TraktAuthDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchedItemsPreferences;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.data.repository.ImdbEpisodeRatingsRepository;
import com.sysalin.tv.data.repository.MDBListRepository;
import com.sysalin.tv.data.repository.TraktCommentsService;
import com.sysalin.tv.data.repository.TraktRelatedService;
import com.sysalin.tv.data.trailer.TrailerService;
import com.sysalin.tv.domain.repository.LibraryRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.StreamRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * As a Factory<MetaDetailsViewModel>, it returns a newly constructed view model on every get()
 * call; the factory itself never keeps a view model.
 */
public final class MetaDetailsViewModel_Factory implements Factory<MetaDetailsViewModel> {
  /**
   * Every provider field is final, set once by the constructor and read only in get(). Holding
   * providers instead of values means no dependency is resolved until a view model is actually
   * built. This one supplies argument 1, the Context.
   */
  private final Provider<Context> contextProvider;

  /**
   * Argument 2. Each field's position in this list matches its position in get() and newInstance.
   */
  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<StreamRepository> streamRepositoryProvider;

  /**
   * Argument 4. The TMDB settings store comes before the TMDB service and the TMDB metadata
   * service (arguments 5 and 6), and every list in this class keeps that order.
   */
  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<TmdbMetadataService> tmdbMetadataServiceProvider;

  private final Provider<ImdbEpisodeRatingsRepository> imdbEpisodeRatingsRepositoryProvider;

  private final Provider<MDBListRepository> mdbListRepositoryProvider;

  private final Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider;

  /**
   * Arguments 10 and 11 are the library repository and the watch progress repository, in that
   * order.
   */
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider;

  private final Provider<TrailerService> trailerServiceProvider;

  private final Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider;

  /**
   * Argument 15, the first of the four Trakt types (15 to 18). They stay adjacent in every
   * parameter list here.
   */
  private final Provider<TraktAuthDataStore> traktAuthDataStoreProvider;

  private final Provider<TraktCommentsService> traktCommentsServiceProvider;

  private final Provider<TraktRelatedService> traktRelatedServiceProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  /**
   * Arguments 19 and 20 are the layout preference store and the player settings store.
   */
  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  /**
   * Supplies a PosterOptionsController, argument 22. The field is named posterOptionsProvider, but
   * newInstance calls the value posterOptionsController, so trace it by type.
   */
  private final Provider<PosterOptionsController> posterOptionsProvider;

  private final Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider;

  /**
   * Supplies the SavedStateHandle, argument 24. Like every other field here, it is asked for again
   * on each get().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Supplies the AddonHealthStore, argument 25. It is named healthStoreProvider and healthStore
   * rather than after its type.
   */
  private final Provider<AddonHealthStore> healthStoreProvider;

  private final Provider<TrackingProgressRefreshCoordinator> trackingProgressRefreshCoordinatorProvider;

  /**
   * Last provider, argument 27. get() asks for it only after the other 26 have returned, so it is
   * not queried if an earlier provider throws.
   */
  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * Private, so instances come only from create(). It stores each provider as given, with no null
   * checks and no get() calls, so building the factory never builds any dependency.
   */
  private MetaDetailsViewModel_Factory(Provider<Context> contextProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<ImdbEpisodeRatingsRepository> imdbEpisodeRatingsRepositoryProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktCommentsService> traktCommentsServiceProvider,
      Provider<TraktRelatedService> traktRelatedServiceProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AddonHealthStore> healthStoreProvider,
      Provider<TrackingProgressRefreshCoordinator> trackingProgressRefreshCoordinatorProvider,
      Provider<ProfileManager> profileManagerProvider) {
    // Assignments follow the parameter order. Each field is final, so it has to be assigned here
    // and cannot change later.
    this.contextProvider = contextProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.tmdbMetadataServiceProvider = tmdbMetadataServiceProvider;
    this.imdbEpisodeRatingsRepositoryProvider = imdbEpisodeRatingsRepositoryProvider;
    this.mdbListRepositoryProvider = mdbListRepositoryProvider;
    this.mdbListSettingsDataStoreProvider = mdbListSettingsDataStoreProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.watchedItemsPreferencesProvider = watchedItemsPreferencesProvider;
    this.trailerServiceProvider = trailerServiceProvider;
    this.trailerSettingsDataStoreProvider = trailerSettingsDataStoreProvider;
    this.traktAuthDataStoreProvider = traktAuthDataStoreProvider;
    this.traktCommentsServiceProvider = traktCommentsServiceProvider;
    this.traktRelatedServiceProvider = traktRelatedServiceProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.posterOptionsProvider = posterOptionsProvider;
    this.prefetchSelectionSupplierProvider = prefetchSelectionSupplierProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.healthStoreProvider = healthStoreProvider;
    this.trackingProgressRefreshCoordinatorProvider = trackingProgressRefreshCoordinatorProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * Java evaluates the 27 provider calls left to right before newInstance runs. This method asks
   * every provider anew on each call, so whether two view models share a dependency depends only
   * on how that provider is bound. If any provider throws, the exception propagates, the later
   * providers are not queried and no view model is made.
   */
  @Override
  public MetaDetailsViewModel get() {
    return newInstance(contextProvider.get(), metaRepositoryProvider.get(), streamRepositoryProvider.get(), tmdbSettingsDataStoreProvider.get(), tmdbServiceProvider.get(), tmdbMetadataServiceProvider.get(), imdbEpisodeRatingsRepositoryProvider.get(), mdbListRepositoryProvider.get(), mdbListSettingsDataStoreProvider.get(), libraryRepositoryProvider.get(), watchProgressRepositoryProvider.get(), watchedItemsPreferencesProvider.get(), trailerServiceProvider.get(), trailerSettingsDataStoreProvider.get(), traktAuthDataStoreProvider.get(), traktCommentsServiceProvider.get(), traktRelatedServiceProvider.get(), traktSettingsDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), playerSettingsDataStoreProvider.get(), watchedSeriesStateHolderProvider.get(), posterOptionsProvider.get(), prefetchSelectionSupplierProvider.get(), savedStateHandleProvider.get(), healthStoreProvider.get(), trackingProgressRefreshCoordinatorProvider.get(), profileManagerProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the key factory in this package, which hands out
   * one shared instance. The providers are passed through unchanged and in the same order.
   */
  public static MetaDetailsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<ImdbEpisodeRatingsRepository> imdbEpisodeRatingsRepositoryProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktCommentsService> traktCommentsServiceProvider,
      Provider<TraktRelatedService> traktRelatedServiceProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AddonHealthStore> healthStoreProvider,
      Provider<TrackingProgressRefreshCoordinator> trackingProgressRefreshCoordinatorProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new MetaDetailsViewModel_Factory(contextProvider, metaRepositoryProvider, streamRepositoryProvider, tmdbSettingsDataStoreProvider, tmdbServiceProvider, tmdbMetadataServiceProvider, imdbEpisodeRatingsRepositoryProvider, mdbListRepositoryProvider, mdbListSettingsDataStoreProvider, libraryRepositoryProvider, watchProgressRepositoryProvider, watchedItemsPreferencesProvider, trailerServiceProvider, trailerSettingsDataStoreProvider, traktAuthDataStoreProvider, traktCommentsServiceProvider, traktRelatedServiceProvider, traktSettingsDataStoreProvider, layoutPreferenceDataStoreProvider, playerSettingsDataStoreProvider, watchedSeriesStateHolderProvider, posterOptionsProvider, prefetchSelectionSupplierProvider, savedStateHandleProvider, healthStoreProvider, trackingProgressRefreshCoordinatorProvider, profileManagerProvider);
  }

  /**
   * Static and provider-free: it takes already-resolved values in the same 27-position order as
   * get() and forwards them unchanged to the MetaDetailsViewModel constructor. It adds no checks,
   * so a null argument reaches the constructor as null.
   */
  public static MetaDetailsViewModel newInstance(Context context, MetaRepository metaRepository,
      StreamRepository streamRepository, TmdbSettingsDataStore tmdbSettingsDataStore,
      TmdbService tmdbService, TmdbMetadataService tmdbMetadataService,
      ImdbEpisodeRatingsRepository imdbEpisodeRatingsRepository,
      MDBListRepository mdbListRepository, MDBListSettingsDataStore mdbListSettingsDataStore,
      LibraryRepository libraryRepository, WatchProgressRepository watchProgressRepository,
      WatchedItemsPreferences watchedItemsPreferences, TrailerService trailerService,
      TrailerSettingsDataStore trailerSettingsDataStore, TraktAuthDataStore traktAuthDataStore,
      TraktCommentsService traktCommentsService, TraktRelatedService traktRelatedService,
      TraktSettingsDataStore traktSettingsDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      PlayerSettingsDataStore playerSettingsDataStore,
      WatchedSeriesStateHolder watchedSeriesStateHolder,
      PosterOptionsController posterOptionsController,
      PrefetchSelectionSupplier prefetchSelectionSupplier, SavedStateHandle savedStateHandle,
      AddonHealthStore healthStore,
      TrackingProgressRefreshCoordinator trackingProgressRefreshCoordinator,
      ProfileManager profileManager) {
    // Arguments map to the constructor by position, so this list must follow the constructor's
    // parameter order exactly.
    return new MetaDetailsViewModel(context, metaRepository, streamRepository, tmdbSettingsDataStore, tmdbService, tmdbMetadataService, imdbEpisodeRatingsRepository, mdbListRepository, mdbListSettingsDataStore, libraryRepository, watchProgressRepository, watchedItemsPreferences, trailerService, trailerSettingsDataStore, traktAuthDataStore, traktCommentsService, traktRelatedService, traktSettingsDataStore, layoutPreferenceDataStore, playerSettingsDataStore, watchedSeriesStateHolder, posterOptionsController, prefetchSelectionSupplier, savedStateHandle, healthStore, trackingProgressRefreshCoordinator, profileManager);
  }
}
