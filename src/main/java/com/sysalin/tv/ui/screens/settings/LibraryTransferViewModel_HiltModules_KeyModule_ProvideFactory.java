/*
 * Adapts KeyModule.provide to the Factory of Boolean interface. create hands back a single lazily
 * built instance, and get returns the boxed constant true.
 */
package com.sysalin.tv.ui.screens.settings;

import dagger.internal.Factory;

public final class LibraryTransferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LibraryTransferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LibraryTransferViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested class delays creating INSTANCE until create first runs, and JVM class
   * initialization guarantees it is created only once.
   */
  private static final class InstanceHolder {
    static final LibraryTransferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LibraryTransferViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
