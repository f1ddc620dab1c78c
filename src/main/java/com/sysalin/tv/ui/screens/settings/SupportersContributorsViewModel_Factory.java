/*
 * Builds SupportersContributorsViewModel instances for Dagger. create() stores five providers, and
 * each get() pulls one value from every provider and hands them to newInstance in constructor
 * order. Nothing is cached here, so two get() calls give two separate view models. Whether the
 * Context and repositories behind them are shared depends on how each provider is scoped, not on
 * this class.
 */
package com.sysalin.tv.ui.screens.settings;

import android.content.Context;

import com.sysalin.tv.data.repository.GitHubContributorsRepository;
import com.sysalin.tv.data.repository.MembershipOverviewRepository;
import com.sysalin.tv.data.repository.SponsorsRepository;
import com.sysalin.tv.data.repository.SupportersRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportersContributorsViewModel_Factory implements Factory<SupportersContributorsViewModel> {
  /**
   * Supplies the Context passed as the view model's first constructor argument.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SupportersRepository> supportersRepositoryProvider;

  private final Provider<SponsorsRepository> sponsorsRepositoryProvider;

  private final Provider<GitHubContributorsRepository> contributorsRepositoryProvider;

  private final Provider<MembershipOverviewRepository> membershipOverviewRepositoryProvider;

  /**
   * Private, so instances come only from create(); the providers are stored exactly as given, with
   * no null checks.
   */
  private SupportersContributorsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SupportersRepository> supportersRepositoryProvider,
      Provider<SponsorsRepository> sponsorsRepositoryProvider,
      Provider<GitHubContributorsRepository> contributorsRepositoryProvider,
      Provider<MembershipOverviewRepository> membershipOverviewRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.supportersRepositoryProvider = supportersRepositoryProvider;
    this.sponsorsRepositoryProvider = sponsorsRepositoryProvider;
    this.contributorsRepositoryProvider = contributorsRepositoryProvider;
    this.membershipOverviewRepositoryProvider = membershipOverviewRepositoryProvider;
  }

  @Override
  public SupportersContributorsViewModel get() {
    // Java evaluates arguments left to right, so if one provider's get() throws, the later
    // providers are never read and no view model is built.
    return newInstance(appContextProvider.get(), supportersRepositoryProvider.get(), sponsorsRepositoryProvider.get(), contributorsRepositoryProvider.get(), membershipOverviewRepositoryProvider.get());
  }

  /**
   * Static entry point used instead of the private constructor; each call returns a new factory
   * that wraps the same provider references.
   */
  public static SupportersContributorsViewModel_Factory create(
      Provider<Context> appContextProvider,
      Provider<SupportersRepository> supportersRepositoryProvider,
      Provider<SponsorsRepository> sponsorsRepositoryProvider,
      Provider<GitHubContributorsRepository> contributorsRepositoryProvider,
      Provider<MembershipOverviewRepository> membershipOverviewRepositoryProvider) {
    return new SupportersContributorsViewModel_Factory(appContextProvider, supportersRepositoryProvider, sponsorsRepositoryProvider, contributorsRepositoryProvider, membershipOverviewRepositoryProvider);
  }

  /**
   * Builds the view model directly from dependencies already in hand, skipping the providers; it
   * adds no checks of its own.
   */
  public static SupportersContributorsViewModel newInstance(Context appContext,
      SupportersRepository supportersRepository, SponsorsRepository sponsorsRepository,
      GitHubContributorsRepository contributorsRepository,
      MembershipOverviewRepository membershipOverviewRepository) {
    return new SupportersContributorsViewModel(appContext, supportersRepository, sponsorsRepository, contributorsRepository, membershipOverviewRepository);
  }
}
