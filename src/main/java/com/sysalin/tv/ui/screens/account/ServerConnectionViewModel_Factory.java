/*
 * Builds ServerConnectionViewModel for Dagger from six providers: server discovery, the stored
 * server configuration, authentication, app restart, an Android Context and the active
 * ServerConfiguration. create keeps the providers. get resolves each of them once per call and
 * passes the results to newInstance, which calls the constructor directly.
 */
package com.sysalin.tv.ui.screens.account;

import android.content.Context;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.runtime.AppRestarter;
import com.sysalin.tv.data.local.ServerConfigurationStore;
import com.sysalin.tv.data.remote.ServerDiscoveryService;
import com.sysalin.tv.domain.model.ServerConfiguration;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServerConnectionViewModel_Factory implements Factory<ServerConnectionViewModel> {
  private final Provider<ServerDiscoveryService> discoveryServiceProvider;

  private final Provider<ServerConfigurationStore> configurationStoreProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AppRestarter> appRestarterProvider;

  private final Provider<Context> contextProvider;

  /**
   * The active server is a plain ServerConfiguration value, separate from
   * configurationStoreProvider, and get reads it when the view model is created.
   */
  private final Provider<ServerConfiguration> activeServerProvider;

  /**
   * Private, so use create. It stores the providers only and resolves nothing yet.
   */
  private ServerConnectionViewModel_Factory(
      Provider<ServerDiscoveryService> discoveryServiceProvider,
      Provider<ServerConfigurationStore> configurationStoreProvider,
      Provider<AuthManager> authManagerProvider, Provider<AppRestarter> appRestarterProvider,
      Provider<Context> contextProvider, Provider<ServerConfiguration> activeServerProvider) {
    this.discoveryServiceProvider = discoveryServiceProvider;
    this.configurationStoreProvider = configurationStoreProvider;
    this.authManagerProvider = authManagerProvider;
    this.appRestarterProvider = appRestarterProvider;
    this.contextProvider = contextProvider;
    this.activeServerProvider = activeServerProvider;
  }

  @Override
  public ServerConnectionViewModel get() {
    // Arguments are evaluated left to right, so discoveryService is requested first and
    // activeServer last. If configurationStoreProvider throws, the four remaining providers are
    // never asked.
    return newInstance(discoveryServiceProvider.get(), configurationStoreProvider.get(), authManagerProvider.get(), appRestarterProvider.get(), contextProvider.get(), activeServerProvider.get());
  }

  public static ServerConnectionViewModel_Factory create(
      Provider<ServerDiscoveryService> discoveryServiceProvider,
      Provider<ServerConfigurationStore> configurationStoreProvider,
      Provider<AuthManager> authManagerProvider, Provider<AppRestarter> appRestarterProvider,
      Provider<Context> contextProvider, Provider<ServerConfiguration> activeServerProvider) {
    return new ServerConnectionViewModel_Factory(discoveryServiceProvider, configurationStoreProvider, authManagerProvider, appRestarterProvider, contextProvider, activeServerProvider);
  }

  /**
   * Takes already-built dependencies and returns a fresh view model on each call. The argument
   * order must follow the constructor, whose six parameters all have distinct types.
   */
  public static ServerConnectionViewModel newInstance(ServerDiscoveryService discoveryService,
      ServerConfigurationStore configurationStore, AuthManager authManager,
      AppRestarter appRestarter, Context context, ServerConfiguration activeServer) {
    return new ServerConnectionViewModel(discoveryService, configurationStore, authManager, appRestarter, context, activeServer);
  }
}
