package com.sysalin.tv.data.repository

import android.content.Context
import com.squareup.moshi.Moshi
import com.sysalin.tv.data.remote.api.AuthDiagnosticReportApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthDiagnosticReportRepository @Inject constructor(
    private val api: AuthDiagnosticReportApi,
    private val moshi: Moshi,
    @ApplicationContext private val context: Context,
)
