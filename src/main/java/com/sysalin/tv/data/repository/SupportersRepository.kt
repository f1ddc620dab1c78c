package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.data.remote.api.SupportersApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SupportersRepository @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val supportersApi: SupportersApi,
)
