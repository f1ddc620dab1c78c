/*
 * Builds ExternalRepoParser objects for Dagger by passing the Moshi instance from its provider
 * into the parser's constructor.
 */
package com.sysalin.tv.core.plugin.cloudstream;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalRepoParser_Factory implements Factory<ExternalRepoParser> {
  private final Provider<Moshi> moshiProvider;

  private ExternalRepoParser_Factory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ExternalRepoParser get() {
    // Moshi is looked up again on each call, and a fresh parser is returned every time, whatever
    // the scope of the Moshi binding.
    return newInstance(moshiProvider.get());
  }

  public static ExternalRepoParser_Factory create(Provider<Moshi> moshiProvider) {
    return new ExternalRepoParser_Factory(moshiProvider);
  }

  public static ExternalRepoParser newInstance(Moshi moshi) {
    return new ExternalRepoParser(moshi);
  }
}
