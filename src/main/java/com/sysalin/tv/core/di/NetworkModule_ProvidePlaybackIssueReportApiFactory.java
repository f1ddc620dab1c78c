/*
 * Supplies the PlaybackIssueReportApi binding. Each get resolves a Retrofit and passes it to
 * NetworkModule's providePlaybackIssueReportApi, and Dagger's null check makes a null module
 * result throw.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.PlaybackIssueReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePlaybackIssueReportApiFactory implements Factory<PlaybackIssueReportApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePlaybackIssueReportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlaybackIssueReportApi get() {
    return providePlaybackIssueReportApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePlaybackIssueReportApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    // The only public way to build this factory, since the constructor is private; it stores the
    // provider without resolving it.
    return new NetworkModule_ProvidePlaybackIssueReportApiFactory(retrofitProvider);
  }

  public static PlaybackIssueReportApi providePlaybackIssueReportApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePlaybackIssueReportApi(retrofit));
  }
}
