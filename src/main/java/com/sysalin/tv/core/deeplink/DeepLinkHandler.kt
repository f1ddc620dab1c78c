package com.sysalin.tv.core.deeplink

import android.content.Context
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeepLinkHandler @Inject constructor(
    private val addonRepository: AddonRepository,
    @ApplicationContext private val context: Context,
)
