/*
 * Builds SimklSettingsViewModel from three providers: the auth repository, the sync repository and
 * an Android Context. create stores them. Each get resolves them in that order and passes them to
 * newInstance, which calls the constructor, so each get returns a new ViewModel.
 */
package com.sysalin.tv.ui.screens.settings;

import android.content.Context;

import com.sysalin.tv.data.simkl.SimklAuthRepository;
import com.sysalin.tv.data.simkl.SimklSyncRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklSettingsViewModel_Factory implements Factory<SimklSettingsViewModel> {
  private final Provider<SimklAuthRepository> authRepositoryProvider;

  private final Provider<SimklSyncRepository> syncRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so create is the only way in. The Context provider comes last here, and that position
   * must match get and newInstance.
   */
  private SimklSettingsViewModel_Factory(Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider, Provider<Context> contextProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * The providers are resolved at call time in the order auth, sync, Context, then forwarded
   * positionally.
   */
  @Override
  public SimklSettingsViewModel get() {
    return newInstance(authRepositoryProvider.get(), syncRepositoryProvider.get(), contextProvider.get());
  }

  public static SimklSettingsViewModel_Factory create(
      Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider, Provider<Context> contextProvider) {
    return new SimklSettingsViewModel_Factory(authRepositoryProvider, syncRepositoryProvider, contextProvider);
  }

  /**
   * Static shortcut that builds the ViewModel from already resolved dependencies, without touching
   * any provider.
   */
  public static SimklSettingsViewModel newInstance(SimklAuthRepository authRepository,
      SimklSyncRepository syncRepository, Context context) {
    return new SimklSettingsViewModel(authRepository, syncRepository, context);
  }
}
