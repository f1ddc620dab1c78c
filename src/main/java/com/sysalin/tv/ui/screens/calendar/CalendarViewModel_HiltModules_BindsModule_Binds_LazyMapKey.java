package com.sysalin.tv.ui.screens.calendar;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class CalendarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
	static CalendarViewModel keepFieldType;
	/**
	 * Must equal CalendarViewModel's fully qualified name, or lookups by this key miss.
	 */
	public static String lazyClassKeyName = "com.sysalin.tv.ui.screens.calendar.CalendarViewModel";
}
