package com.sysalin.tv.ui.screens.settings

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The profile settings' way into the application graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface ProfileManagerEntryPoint
