/*
 * Builds ImdbTrailerResolver instances for Dagger from a provider of the application Context. Each
 * get() pulls a Context from that provider and constructs a new resolver, create() wraps a
 * provider in a new factory, and newInstance() builds directly from a given Context.
 */
package com.sysalin.tv.data.trailer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImdbTrailerResolver_Factory implements Factory<ImdbTrailerResolver> {
  private final Provider<Context> appContextProvider;

  private ImdbTrailerResolver_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ImdbTrailerResolver get() {
    return newInstance(appContextProvider.get());
  }

  public static ImdbTrailerResolver_Factory create(Provider<Context> appContextProvider) {
    return new ImdbTrailerResolver_Factory(appContextProvider);
  }

  public static ImdbTrailerResolver newInstance(Context appContext) {
    return new ImdbTrailerResolver(appContext);
  }
}
