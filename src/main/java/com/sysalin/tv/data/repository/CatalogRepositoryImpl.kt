package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.repository.CatalogRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CatalogRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: AddonApi,
    private val healthStore: AddonHealthStore,
) : CatalogRepository
