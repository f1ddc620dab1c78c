/*
 * Creates AuthDiagnosticReportRepository objects from an AuthDiagnosticReportApi, a Moshi instance
 * and an Android Context. get asks each of the three providers for a value every time it runs and
 * forwards them to newInstance, which calls the constructor. Repeated calls therefore give
 * separate repositories.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.data.remote.api.AuthDiagnosticReportApi;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthDiagnosticReportRepository_Factory implements Factory<AuthDiagnosticReportRepository> {
  private final Provider<AuthDiagnosticReportApi> authDiagnosticReportApiProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<Context> contextProvider;

  private AuthDiagnosticReportRepository_Factory(
      Provider<AuthDiagnosticReportApi> authDiagnosticReportApiProvider,
      Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
    this.authDiagnosticReportApiProvider = authDiagnosticReportApiProvider;
    this.moshiProvider = moshiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthDiagnosticReportRepository get() {
    return newInstance(authDiagnosticReportApiProvider.get(), moshiProvider.get(), contextProvider.get());
  }

  public static AuthDiagnosticReportRepository_Factory create(
      Provider<AuthDiagnosticReportApi> authDiagnosticReportApiProvider,
      Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
    return new AuthDiagnosticReportRepository_Factory(authDiagnosticReportApiProvider, moshiProvider, contextProvider);
  }

  /**
   * The parameter here is named api rather than authDiagnosticReportApi, but position alone
   * decides the wiring. The order api, moshi, context matches the constructor call below.
   */
  public static AuthDiagnosticReportRepository newInstance(AuthDiagnosticReportApi api,
      Moshi moshi, Context context) {
    return new AuthDiagnosticReportRepository(api, moshi, context);
  }
}
