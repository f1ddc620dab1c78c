package com.sysalin.tv.ui.screens.account

import android.content.Context
import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.runtime.AppRestarter
import com.sysalin.tv.data.local.ServerConfigurationStore
import com.sysalin.tv.data.remote.ServerDiscoveryService
import com.sysalin.tv.domain.model.ServerConfiguration
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class ServerConnectionViewModel @Inject constructor(
    private val discoveryService: ServerDiscoveryService,
    private val configurationStore: ServerConfigurationStore,
    private val authManager: AuthManager,
    private val appRestarter: AppRestarter,
    @ApplicationContext private val context: Context,
    private val activeServer: ServerConfiguration,
) : ViewModel()
