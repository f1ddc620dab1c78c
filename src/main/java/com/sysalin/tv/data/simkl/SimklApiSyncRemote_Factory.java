/*
 * Creates SimklApiSyncRemote for Dagger. get() takes a SimklApiClient from the stored provider and
 * newInstance wraps it in a new remote, so each call yields a separate remote object.
 */
package com.sysalin.tv.data.simkl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklApiSyncRemote_Factory implements Factory<SimklApiSyncRemote> {
  private final Provider<SimklApiClient> clientProvider;

  private SimklApiSyncRemote_Factory(Provider<SimklApiClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SimklApiSyncRemote get() {
    return newInstance(clientProvider.get());
  }

  public static SimklApiSyncRemote_Factory create(Provider<SimklApiClient> clientProvider) {
    return new SimklApiSyncRemote_Factory(clientProvider);
  }

  /**
   * Direct construction path for callers that already hold a client.
   */
  public static SimklApiSyncRemote newInstance(SimklApiClient client) {
    return new SimklApiSyncRemote(client);
  }
}
