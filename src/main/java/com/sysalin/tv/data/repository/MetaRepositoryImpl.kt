package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.data.remote.api.AddonApi
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MetaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: AddonApi,
    private val addonRepository: AddonRepository,
    private val healthStore: AddonHealthStore,
) : MetaRepository
