/*
 * Builds PosterOptionsViewModel from a provider of PosterOptionsController. Each get() obtains a
 * controller from that provider and wraps it in a new view model. Whether view models share one
 * controller therefore depends entirely on the provider passed to create().
 */
package com.sysalin.tv.ui.components.posteroptions;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PosterOptionsViewModel_Factory implements Factory<PosterOptionsViewModel> {
  private final Provider<PosterOptionsController> controllerProvider;

  private PosterOptionsViewModel_Factory(Provider<PosterOptionsController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public PosterOptionsViewModel get() {
    return newInstance(controllerProvider.get());
  }

  public static PosterOptionsViewModel_Factory create(
      Provider<PosterOptionsController> controllerProvider) {
    return new PosterOptionsViewModel_Factory(controllerProvider);
  }

  public static PosterOptionsViewModel newInstance(PosterOptionsController controller) {
    return new PosterOptionsViewModel(controller);
  }
}
