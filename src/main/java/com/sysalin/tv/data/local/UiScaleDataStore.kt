/*
 * Declares a process-wide preferences DataStore on Context, stored under "ui_scale_prefs", shared
 * by UI scale reads and writes.
 */
@file:JvmName("UiScalePreferenceKt")

package com.sysalin.tv.data.local

import android.content.Context

import androidx.datastore.preferences.preferencesDataStore

internal val Context.uiScaleDataStore by preferencesDataStore(name = "ui_scale_prefs")
