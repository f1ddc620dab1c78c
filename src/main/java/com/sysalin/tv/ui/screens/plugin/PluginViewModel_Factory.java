/*
 * Builds PluginViewModel instances for Dagger from three providers. create stores them through the
 * private constructor, and each get resolves the plugin manager, the profile manager and the
 * context, in that order, then passes them to newInstance, which calls the constructor.
 */
package com.sysalin.tv.ui.screens.plugin;

import android.content.Context;

import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PluginViewModel_Factory implements Factory<PluginViewModel> {
  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<Context> contextProvider;

  private PluginViewModel_Factory(Provider<PluginManager> pluginManagerProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<Context> contextProvider) {
    this.pluginManagerProvider = pluginManagerProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PluginViewModel get() {
    // Builds a new view model on every call. Whether the three dependencies are shared between
    // calls depends on the scoping behind each provider.
    return newInstance(pluginManagerProvider.get(), profileManagerProvider.get(), contextProvider.get());
  }

  public static PluginViewModel_Factory create(Provider<PluginManager> pluginManagerProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<Context> contextProvider) {
    return new PluginViewModel_Factory(pluginManagerProvider, profileManagerProvider, contextProvider);
  }

  public static PluginViewModel newInstance(PluginManager pluginManager,
      ProfileManager profileManager, Context context) {
    // Arguments go through in constructor order. Any new PluginViewModel parameter must also be
    // added to the fields, the private constructor, create and get.
    return new PluginViewModel(pluginManager, profileManager, context);
  }
}
