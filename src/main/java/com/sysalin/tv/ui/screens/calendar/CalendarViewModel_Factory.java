/*
 * Builds CalendarViewModel from a single CalendarRepository provider: create() wraps the provider,
 * and get() resolves it on every call and passes it to newInstance, so each call yields a new view
 * model.
 */
package com.sysalin.tv.ui.screens.calendar;

import com.sysalin.tv.domain.repository.CalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private CalendarViewModel_Factory(Provider<CalendarRepository> calendarRepositoryProvider) {
    this.calendarRepositoryProvider = calendarRepositoryProvider;
  }

  @Override
  public CalendarViewModel get() {
    // Whether view models share one repository depends on the scope of the repository binding.
    return newInstance(calendarRepositoryProvider.get());
  }

  public static CalendarViewModel_Factory create(
      Provider<CalendarRepository> calendarRepositoryProvider) {
    return new CalendarViewModel_Factory(calendarRepositoryProvider);
  }

  public static CalendarViewModel newInstance(CalendarRepository calendarRepository) {
    return new CalendarViewModel(calendarRepository);
  }
}
