/*
 * Builds DebugSettingsViewModel for Dagger from seven providers: the debug, layout, player and
 * theme data stores, the auth manager, library preferences and an Android Context. create wraps
 * the providers in a factory, get pulls one value from each in a fixed order, and newInstance
 * passes those values straight to the view model constructor.
 */
package com.sysalin.tv.ui.screens.settings;

import android.content.Context;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.data.local.DebugSettingsDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.LibraryPreferences;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.ThemeDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebugSettingsViewModel_Factory implements Factory<DebugSettingsViewModel> {
  /**
   * Supplies the first constructor argument; the seven provider fields are final and set once in
   * the private constructor.
   */
  private final Provider<DebugSettingsDataStore> dataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<ThemeDataStore> themeDataStoreProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<LibraryPreferences> libraryPreferencesProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so a factory exists only through create. Providers are stored without null checks,
   * and a null one fails only when get calls it.
   */
  private DebugSettingsViewModel_Factory(Provider<DebugSettingsDataStore> dataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<ThemeDataStore> themeDataStoreProvider, Provider<AuthManager> authManagerProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<Context> contextProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.themeDataStoreProvider = themeDataStoreProvider;
    this.authManagerProvider = authManagerProvider;
    this.libraryPreferencesProvider = libraryPreferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugSettingsViewModel get() {
    // The order here is the constructor order: debug store, layout, player, theme, auth manager,
    // library preferences, then context. The seven types are distinct, so a misordered argument is
    // a compile error. Each call yields a new view model.
    return newInstance(dataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), playerSettingsDataStoreProvider.get(), themeDataStoreProvider.get(), authManagerProvider.get(), libraryPreferencesProvider.get(), contextProvider.get());
  }

  /**
   * Static wrapper around the private constructor, taking the parameters in the same order.
   */
  public static DebugSettingsViewModel_Factory create(
      Provider<DebugSettingsDataStore> dataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<ThemeDataStore> themeDataStoreProvider, Provider<AuthManager> authManagerProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<Context> contextProvider) {
    return new DebugSettingsViewModel_Factory(dataStoreProvider, layoutPreferenceDataStoreProvider, playerSettingsDataStoreProvider, themeDataStoreProvider, authManagerProvider, libraryPreferencesProvider, contextProvider);
  }

  /**
   * Also usable without providers, for example with hand-built dependencies; any change to the
   * view model constructor must be mirrored here and in get.
   */
  public static DebugSettingsViewModel newInstance(DebugSettingsDataStore dataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      PlayerSettingsDataStore playerSettingsDataStore, ThemeDataStore themeDataStore,
      AuthManager authManager, LibraryPreferences libraryPreferences, Context context) {
    return new DebugSettingsViewModel(dataStore, layoutPreferenceDataStore, playerSettingsDataStore, themeDataStore, authManager, libraryPreferences, context);
  }
}
