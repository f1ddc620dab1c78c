/*
 * Creates ThemeSettingsViewModel instances from a ThemeDataStore provider and a
 * MemberAccessRepository provider. create() captures the providers, and each get() reads both of
 * them once and passes the values to newInstance, so every call returns a new view model.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.data.local.ThemeDataStore;
import com.sysalin.tv.data.repository.MemberAccessRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThemeSettingsViewModel_Factory implements Factory<ThemeSettingsViewModel> {
  private final Provider<ThemeDataStore> themeDataStoreProvider;

  private final Provider<MemberAccessRepository> memberAccessRepositoryProvider;

  private ThemeSettingsViewModel_Factory(Provider<ThemeDataStore> themeDataStoreProvider,
      Provider<MemberAccessRepository> memberAccessRepositoryProvider) {
    this.themeDataStoreProvider = themeDataStoreProvider;
    this.memberAccessRepositoryProvider = memberAccessRepositoryProvider;
  }

  @Override
  public ThemeSettingsViewModel get() {
    // The theme store provider is read before the member access provider, which matches the
    // constructor's argument order.
    return newInstance(themeDataStoreProvider.get(), memberAccessRepositoryProvider.get());
  }

  public static ThemeSettingsViewModel_Factory create(
      Provider<ThemeDataStore> themeDataStoreProvider,
      Provider<MemberAccessRepository> memberAccessRepositoryProvider) {
    return new ThemeSettingsViewModel_Factory(themeDataStoreProvider, memberAccessRepositoryProvider);
  }

  /**
   * Static path that builds the view model from dependencies already in hand, without any provider
   * lookup.
   */
  public static ThemeSettingsViewModel newInstance(ThemeDataStore themeDataStore,
      MemberAccessRepository memberAccessRepository) {
    return new ThemeSettingsViewModel(themeDataStore, memberAccessRepository);
  }
}
