/*
 * Builds LibraryTransferViewModel from a single LibraryTransferService provider. create wraps the
 * provider, and each get call resolves it and passes the result to newInstance, so every get
 * produces a new ViewModel.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.data.repository.LibraryTransferService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryTransferViewModel_Factory implements Factory<LibraryTransferViewModel> {
  private final Provider<LibraryTransferService> transferServiceProvider;

  private LibraryTransferViewModel_Factory(
      Provider<LibraryTransferService> transferServiceProvider) {
    this.transferServiceProvider = transferServiceProvider;
  }

  @Override
  public LibraryTransferViewModel get() {
    return newInstance(transferServiceProvider.get());
  }

  public static LibraryTransferViewModel_Factory create(
      Provider<LibraryTransferService> transferServiceProvider) {
    return new LibraryTransferViewModel_Factory(transferServiceProvider);
  }

  /**
   * Static, so a caller that already holds a LibraryTransferService can build the ViewModel
   * without a factory.
   */
  public static LibraryTransferViewModel newInstance(LibraryTransferService transferService) {
    return new LibraryTransferViewModel(transferService);
  }
}
