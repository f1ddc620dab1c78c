/*
 * Builds AuthManager for Dagger from eight providers: the Supabase Auth and Postgrest clients, two
 * OkHttpClient instances, an auth session notice store, the account local data reset service, an
 * auth diagnostic report repository and the server configuration. get() pulls one value from each
 * provider and hands them to newInstance, which forwards them to the constructor in the same
 * order. create() is the only public way to build the factory.
 */
package com.sysalin.tv.core.auth;

import com.sysalin.tv.data.local.AuthSessionNoticeDataStore;
import com.sysalin.tv.data.repository.AuthDiagnosticReportRepository;
import com.sysalin.tv.domain.model.ServerConfiguration;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.auth.Auth;
import io.github.jan.supabase.postgrest.Postgrest;

import okhttp3.OkHttpClient;

public final class AuthManager_Factory implements Factory<AuthManager> {
  private final Provider<Auth> authProvider;

  private final Provider<Postgrest> postgrestProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * This provider has the same type as httpClientProvider, so only argument position tells the two
   * clients apart. Swapping them in create(), get() or newInstance would still compile and would
   * give AuthManager the wrong client.
   */
  private final Provider<OkHttpClient> customServerHttpClientProvider;

  private final Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider;

  /**
   * The reset service comes from its own provider, so this factory never builds it.
   */
  private final Provider<AccountLocalDataResetService> accountLocalDataResetServiceProvider;

  private final Provider<AuthDiagnosticReportRepository> authDiagnosticReportRepositoryProvider;

  /**
   * The server configuration arrives as an object from its provider and is read at each get()
   * call, like the other dependencies.
   */
  private final Provider<ServerConfiguration> serverConfigurationProvider;

  private AuthManager_Factory(Provider<Auth> authProvider,
      Provider<Postgrest> postgrestProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<OkHttpClient> customServerHttpClientProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<AccountLocalDataResetService> accountLocalDataResetServiceProvider,
      Provider<AuthDiagnosticReportRepository> authDiagnosticReportRepositoryProvider,
      Provider<ServerConfiguration> serverConfigurationProvider) {
    this.authProvider = authProvider;
    this.postgrestProvider = postgrestProvider;
    this.httpClientProvider = httpClientProvider;
    this.customServerHttpClientProvider = customServerHttpClientProvider;
    this.authSessionNoticeDataStoreProvider = authSessionNoticeDataStoreProvider;
    this.accountLocalDataResetServiceProvider = accountLocalDataResetServiceProvider;
    this.authDiagnosticReportRepositoryProvider = authDiagnosticReportRepositoryProvider;
    this.serverConfigurationProvider = serverConfigurationProvider;
  }

  @Override
  public AuthManager get() {
    // Providers are read at each call in parameter order; if any provider throws, no AuthManager
    // is built.
    return newInstance(authProvider.get(), postgrestProvider.get(), httpClientProvider.get(), customServerHttpClientProvider.get(), authSessionNoticeDataStoreProvider.get(), accountLocalDataResetServiceProvider.get(), authDiagnosticReportRepositoryProvider.get(), serverConfigurationProvider.get());
  }

  public static AuthManager_Factory create(Provider<Auth> authProvider,
      Provider<Postgrest> postgrestProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<OkHttpClient> customServerHttpClientProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<AccountLocalDataResetService> accountLocalDataResetServiceProvider,
      Provider<AuthDiagnosticReportRepository> authDiagnosticReportRepositoryProvider,
      Provider<ServerConfiguration> serverConfigurationProvider) {
    return new AuthManager_Factory(authProvider, postgrestProvider, httpClientProvider, customServerHttpClientProvider, authSessionNoticeDataStoreProvider, accountLocalDataResetServiceProvider, authDiagnosticReportRepositoryProvider, serverConfigurationProvider);
  }

  /**
   * Parameter order mirrors the AuthManager constructor, with httpClient placed before
   * customServerHttpClient.
   */
  public static AuthManager newInstance(Auth auth, Postgrest postgrest, OkHttpClient httpClient,
      OkHttpClient customServerHttpClient,
      AuthSessionNoticeDataStore authSessionNoticeDataStore,
      AccountLocalDataResetService accountLocalDataResetService,
      AuthDiagnosticReportRepository authDiagnosticReportRepository,
      ServerConfiguration serverConfiguration) {
    return new AuthManager(auth, postgrest, httpClient, customServerHttpClient, authSessionNoticeDataStore, accountLocalDataResetService, authDiagnosticReportRepository, serverConfiguration);
  }
}
