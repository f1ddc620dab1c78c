/*
 * Supplies ImdbEpisodeRatingsRepository instances built from an ImdbTapframeApi and a
 * SeriesGraphApi. get asks both providers for their current values on each call and passes them to
 * newInstance, which calls the constructor. The factory shares no repository between calls.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.remote.api.ImdbTapframeApi;
import com.sysalin.tv.data.remote.api.SeriesGraphApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImdbEpisodeRatingsRepository_Factory implements Factory<ImdbEpisodeRatingsRepository> {
  private final Provider<ImdbTapframeApi> imdbTapframeApiProvider;

  private final Provider<SeriesGraphApi> seriesGraphApiProvider;

  private ImdbEpisodeRatingsRepository_Factory(Provider<ImdbTapframeApi> imdbTapframeApiProvider,
      Provider<SeriesGraphApi> seriesGraphApiProvider) {
    this.imdbTapframeApiProvider = imdbTapframeApiProvider;
    this.seriesGraphApiProvider = seriesGraphApiProvider;
  }

  @Override
  public ImdbEpisodeRatingsRepository get() {
    // The tapframe API provider is queried before the series graph one. If the first lookup fails,
    // the second provider is never asked.
    return newInstance(imdbTapframeApiProvider.get(), seriesGraphApiProvider.get());
  }

  public static ImdbEpisodeRatingsRepository_Factory create(
      Provider<ImdbTapframeApi> imdbTapframeApiProvider,
      Provider<SeriesGraphApi> seriesGraphApiProvider) {
    return new ImdbEpisodeRatingsRepository_Factory(imdbTapframeApiProvider, seriesGraphApiProvider);
  }

  public static ImdbEpisodeRatingsRepository newInstance(ImdbTapframeApi imdbTapframeApi,
      SeriesGraphApi seriesGraphApi) {
    return new ImdbEpisodeRatingsRepository(imdbTapframeApi, seriesGraphApi);
  }
}
