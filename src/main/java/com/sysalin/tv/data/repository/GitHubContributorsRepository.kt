package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.data.remote.api.UniqueContributionsApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class GitHubContributorsRepository @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val contributionsApi: UniqueContributionsApi,
    @Named("uniqueContributionsBaseUrl") private val contributionsBaseUrl: String,
)
