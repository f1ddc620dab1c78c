/*
 * Builds SimklSyncEngine for Dagger from a single SimklSyncRemote. get() resolves the remote from
 * its provider and newInstance constructs a new engine each time.
 */
package com.sysalin.tv.data.simkl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklSyncEngine_Factory implements Factory<SimklSyncEngine> {
  /**
   * Declared with the SimklSyncRemote type, so the engine receives whatever the graph binds to
   * that type.
   */
  private final Provider<SimklSyncRemote> remoteProvider;

  private SimklSyncEngine_Factory(Provider<SimklSyncRemote> remoteProvider) {
    this.remoteProvider = remoteProvider;
  }

  @Override
  public SimklSyncEngine get() {
    return newInstance(remoteProvider.get());
  }

  public static SimklSyncEngine_Factory create(Provider<SimklSyncRemote> remoteProvider) {
    return new SimklSyncEngine_Factory(remoteProvider);
  }

  public static SimklSyncEngine newInstance(SimklSyncRemote remote) {
    return new SimklSyncEngine(remote);
  }
}
