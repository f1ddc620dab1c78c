/*
 * Builds SubtitleFileCache objects for Dagger from a Context provider and an OkHttpClient
 * provider. create stores both providers. Each get call resolves them in parameter order and
 * passes them to newInstance, which calls the cache's constructor directly.
 */
package com.sysalin.tv.core.player;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class SubtitleFileCache_Factory implements Factory<SubtitleFileCache> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private SubtitleFileCache_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public SubtitleFileCache get() {
    // The context is resolved before the HTTP client. Neither value is kept, so each call can
    // receive whatever instances the providers hand out.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static SubtitleFileCache_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new SubtitleFileCache_Factory(contextProvider, okHttpClientProvider);
  }

  public static SubtitleFileCache newInstance(Context context, OkHttpClient okHttpClient) {
    return new SubtitleFileCache(context, okHttpClient);
  }
}
