/*
 * Supplies the AuthDiagnosticReportApi binding by resolving a Retrofit on each get call and
 * passing it to NetworkModule's provideAuthDiagnosticReportApi.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.AuthDiagnosticReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthDiagnosticReportApiFactory implements Factory<AuthDiagnosticReportApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideAuthDiagnosticReportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthDiagnosticReportApi get() {
    return provideAuthDiagnosticReportApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAuthDiagnosticReportApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAuthDiagnosticReportApiFactory(retrofitProvider);
  }

  public static AuthDiagnosticReportApi provideAuthDiagnosticReportApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws instead of returning null, so a null from the module method
    // fails here rather than later at a caller. This static form also lets code pass a Retrofit
    // directly without going through a provider.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthDiagnosticReportApi(retrofit));
  }
}
