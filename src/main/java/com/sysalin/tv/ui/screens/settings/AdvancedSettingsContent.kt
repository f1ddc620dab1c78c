package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/** Advanced: performance mode, remembering the last profile, and clearing the image and Continue Watching caches. */
@Composable
internal fun AdvancedSettingsContent(viewModel: AdvancedSettingsViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val performanceMode by viewModel.sysalinPerformanceModeEnabled.collectAsState()
    val profileManager = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, ProfileManagerEntryPoint::class.java).profileManager()
    }
    val rememberLastProfile = profileManager.rememberLastProfileEnabled.collectAsState(initial = false)
    // 0 idle, 1 clearing, 2 cleared.
    val clearState = remember { mutableIntStateOf(0) }
    val cwCleared = remember { mutableStateOf(false) }
    val title = stringResource(R.string.settings_advanced_title)
    val performanceTitle = stringResource(R.string.advanced_sysalin_performance_mode)
    val performanceSubtitle = stringResource(R.string.advanced_sysalin_performance_mode_subtitle)
    val rememberTitle = stringResource(R.string.advanced_remember_last_profile)
    val rememberSubtitle = stringResource(R.string.advanced_remember_last_profile_subtitle)
    val clearTitle = stringResource(R.string.advanced_clear_image_cache)
    val clearSubtitle = stringResource(
        when (clearState.intValue) {
            1 -> R.string.advanced_clear_image_cache_working
            2 -> R.string.advanced_clear_image_cache_done
            else -> R.string.advanced_clear_image_cache_subtitle
        }
    )
    val clearCwTitle = stringResource(R.string.advanced_clear_cw_cache)
    val clearCwSubtitle = stringResource(
        if (cwCleared.value) R.string.advanced_clear_cw_cache_done else R.string.advanced_clear_cw_cache_subtitle
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        item { SettingsDetailHeader(title, null) }
        item(content = ComposableSingletonsNetworkSettingsScreenKt.`lambda$1313581195`)
        item {
            SettingsToggleRow(performanceTitle, performanceSubtitle, performanceMode) {
                viewModel.setSysalinPerformanceModeEnabled(it)
            }
        }
        item {
            SettingsToggleRow(rememberTitle, rememberSubtitle, rememberLastProfile.value) {
                scope.launch { toggleRememberLastProfile(profileManager, rememberLastProfile) }
            }
        }
        // No playback has reported diagnostics here yet.
        item(content = ComposableSingletonsNetworkSettingsScreenKt.`lambda$-785162807`)
        item(content = ComposableSingletonsDiagnosticsCardKt.sectionLambda)
        item(content = ComposableSingletonsNetworkSettingsScreenKt.`lambda$-1737055516`)
        item {
            SettingsRow(clearTitle, clearSubtitle, null, onClick = {
                if (clearState.intValue != 1) {
                    clearState.intValue = 1
                    scope.launch { clearImageCachesAndRefresh(context, clearState) }
                }
            })
        }
        item {
            SettingsRow(clearCwTitle, clearCwSubtitle, null, onClick = {
                scope.launch { runCatching { clearContinueWatchingCache(context, cwCleared) } }
            })
        }
    }
}
