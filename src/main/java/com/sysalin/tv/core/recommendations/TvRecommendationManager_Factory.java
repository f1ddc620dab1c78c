/*
 * Builds TvRecommendationManager objects for Dagger from a Context and a ProgramBuilder. get()
 * resolves both providers and passes the values to newInstance, which alone calls the manager's
 * constructor.
 */
package com.sysalin.tv.core.recommendations;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TvRecommendationManager_Factory implements Factory<TvRecommendationManager> {
  private final Provider<Context> contextProvider;

  /**
   * This provider is resolved on each get(), so each manager receives whatever ProgramBuilder the
   * binding yields at that moment. With an unscoped binding, that is a fresh builder.
   */
  private final Provider<ProgramBuilder> programBuilderProvider;

  private TvRecommendationManager_Factory(Provider<Context> contextProvider,
      Provider<ProgramBuilder> programBuilderProvider) {
    this.contextProvider = contextProvider;
    this.programBuilderProvider = programBuilderProvider;
  }

  @Override
  public TvRecommendationManager get() {
    return newInstance(contextProvider.get(), programBuilderProvider.get());
  }

  public static TvRecommendationManager_Factory create(Provider<Context> contextProvider,
      Provider<ProgramBuilder> programBuilderProvider) {
    return new TvRecommendationManager_Factory(contextProvider, programBuilderProvider);
  }

  public static TvRecommendationManager newInstance(Context context,
      ProgramBuilder programBuilder) {
    return new TvRecommendationManager(context, programBuilder);
  }
}
