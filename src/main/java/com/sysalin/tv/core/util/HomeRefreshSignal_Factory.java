/*
 * Supplies HomeRefreshSignal instances. The factory needs no inputs, so create hands out one
 * shared factory, while get builds a new signal on each call.
 */
package com.sysalin.tv.core.util;

import dagger.internal.Factory;

public final class HomeRefreshSignal_Factory implements Factory<HomeRefreshSignal> {
  @Override
  public HomeRefreshSignal get() {
    return newInstance();
  }

  public static HomeRefreshSignal_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HomeRefreshSignal newInstance() {
    return new HomeRefreshSignal();
  }

  private static final class InstanceHolder {
    static final HomeRefreshSignal_Factory INSTANCE = new HomeRefreshSignal_Factory();
  }
}
