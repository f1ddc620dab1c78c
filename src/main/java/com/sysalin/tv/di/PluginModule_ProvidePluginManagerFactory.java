/*
 * Supplies the PluginManager for Dagger by delegating to PluginModule's providePluginManager
 * method instead of calling a constructor. Seven providers cover the plugin data store, runtime,
 * sync service, auth manager and the external repo parser, extension loader and runner. get()
 * resolves each provider and passes the values to the static providePluginManager(). That method
 * invokes the module through its shared INSTANCE and rejects a null result.
 */
package com.sysalin.tv.di;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.plugin.PluginRuntime;
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionLoader;
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionRunner;
import com.sysalin.tv.core.plugin.cloudstream.ExternalRepoParser;
import com.sysalin.tv.core.sync.PluginSyncService;
import com.sysalin.tv.data.local.PluginDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PluginModule_ProvidePluginManagerFactory implements Factory<PluginManager> {
  private final Provider<PluginDataStore> dataStoreProvider;

  private final Provider<PluginRuntime> runtimeProvider;

  private final Provider<PluginSyncService> pluginSyncServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<ExternalRepoParser> externalRepoParserProvider;

  private final Provider<ExternalExtensionLoader> externalExtensionLoaderProvider;

  private final Provider<ExternalExtensionRunner> externalExtensionRunnerProvider;

  /**
   * The constructor only stores the providers and resolves nothing. Because it is private, callers
   * must go through create().
   */
  private PluginModule_ProvidePluginManagerFactory(Provider<PluginDataStore> dataStoreProvider,
      Provider<PluginRuntime> runtimeProvider,
      Provider<PluginSyncService> pluginSyncServiceProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ExternalRepoParser> externalRepoParserProvider,
      Provider<ExternalExtensionLoader> externalExtensionLoaderProvider,
      Provider<ExternalExtensionRunner> externalExtensionRunnerProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.runtimeProvider = runtimeProvider;
    this.pluginSyncServiceProvider = pluginSyncServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.externalRepoParserProvider = externalRepoParserProvider;
    this.externalExtensionLoaderProvider = externalExtensionLoaderProvider;
    this.externalExtensionRunnerProvider = externalExtensionRunnerProvider;
  }

  @Override
  public PluginManager get() {
    // Each call resolves all seven providers again, left to right in parameter order, and returns
    // whatever the module method returns. Whether that is a fresh PluginManager is decided inside
    // PluginModule, not by this factory.
    return providePluginManager(dataStoreProvider.get(), runtimeProvider.get(), pluginSyncServiceProvider.get(), authManagerProvider.get(), externalRepoParserProvider.get(), externalExtensionLoaderProvider.get(), externalExtensionRunnerProvider.get());
  }

  public static PluginModule_ProvidePluginManagerFactory create(
      Provider<PluginDataStore> dataStoreProvider, Provider<PluginRuntime> runtimeProvider,
      Provider<PluginSyncService> pluginSyncServiceProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ExternalRepoParser> externalRepoParserProvider,
      Provider<ExternalExtensionLoader> externalExtensionLoaderProvider,
      Provider<ExternalExtensionRunner> externalExtensionRunnerProvider) {
    return new PluginModule_ProvidePluginManagerFactory(dataStoreProvider, runtimeProvider, pluginSyncServiceProvider, authManagerProvider, externalRepoParserProvider, externalExtensionLoaderProvider, externalExtensionRunnerProvider);
  }

  /**
   * The method is static, so a caller that already holds all seven dependencies can use it without
   * a factory instance.
   */
  public static PluginManager providePluginManager(PluginDataStore dataStore,
      PluginRuntime runtime, PluginSyncService pluginSyncService, AuthManager authManager,
      ExternalRepoParser externalRepoParser, ExternalExtensionLoader externalExtensionLoader,
      ExternalExtensionRunner externalExtensionRunner) {
    // PluginModule is reached through INSTANCE, so the provide method always runs on that one
    // module object. checkNotNullFromProvides throws a NullPointerException if the method returns
    // null, so a PluginManager obtained here is never null.
    return Preconditions.checkNotNullFromProvides(PluginModule.INSTANCE.providePluginManager(dataStore, runtime, pluginSyncService, authManager, externalRepoParser, externalExtensionLoader, externalExtensionRunner));
  }
}
