/*
 * Supplies PlaybackIssueReportRepository objects to Dagger. create wraps a provider of
 * PlaybackIssueReportApi, and get asks that provider for an API on each call and builds a fresh
 * repository around it through newInstance.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.remote.api.PlaybackIssueReportApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlaybackIssueReportRepository_Factory implements Factory<PlaybackIssueReportRepository> {
  private final Provider<PlaybackIssueReportApi> playbackIssueReportApiProvider;

  /**
   * Private, so create is the only way to obtain this factory.
   */
  private PlaybackIssueReportRepository_Factory(
      Provider<PlaybackIssueReportApi> playbackIssueReportApiProvider) {
    this.playbackIssueReportApiProvider = playbackIssueReportApiProvider;
  }

  @Override
  public PlaybackIssueReportRepository get() {
    return newInstance(playbackIssueReportApiProvider.get());
  }

  public static PlaybackIssueReportRepository_Factory create(
      Provider<PlaybackIssueReportApi> playbackIssueReportApiProvider) {
    return new PlaybackIssueReportRepository_Factory(playbackIssueReportApiProvider);
  }

  /**
   * Also usable on its own to build the repository around an API the caller already has.
   */
  public static PlaybackIssueReportRepository newInstance(PlaybackIssueReportApi api) {
    return new PlaybackIssueReportRepository(api);
  }
}
