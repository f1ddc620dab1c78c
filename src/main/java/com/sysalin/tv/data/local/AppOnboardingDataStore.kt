package com.sysalin.tv.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppOnboardingDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
)
