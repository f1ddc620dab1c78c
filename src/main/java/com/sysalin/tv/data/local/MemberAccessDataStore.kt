package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Top-level delegate keeps one DataStore instance per process for the "member_access" file.
 */
private val Context.memberAccessDataStore: DataStore<Preferences> by preferencesDataStore(name = "member_access")

@Singleton
class MemberAccessDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
)
