/*
 * Supplies TorboxFileSelector objects, which need no dependencies: create() returns one shared
 * stateless factory whose get() makes a new selector on each call.
 */
package com.sysalin.tv.core.debrid;

import dagger.internal.Factory;

public final class TorboxFileSelector_Factory implements Factory<TorboxFileSelector> {
  @Override
  public TorboxFileSelector get() {
    return newInstance();
  }

  public static TorboxFileSelector_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TorboxFileSelector newInstance() {
    return new TorboxFileSelector();
  }

  private static final class InstanceHolder {
    static final TorboxFileSelector_Factory INSTANCE = new TorboxFileSelector_Factory();
  }
}
