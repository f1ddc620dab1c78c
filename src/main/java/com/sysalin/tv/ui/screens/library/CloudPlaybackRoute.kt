/*
 * Chooses how a resolved cloud item is played from the preference the view model returns: hand it
 * to the in-app callback, launch it externally with the activity context, or park it in
 * pendingCloudPlayback and raise showCloudPlayerChoice.
 */
package com.sysalin.tv.ui.screens.library

import android.content.Context
import androidx.compose.runtime.MutableState
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackInfo
import com.sysalin.tv.data.local.PlayerPreference
import kotlinx.coroutines.CoroutineScope

internal class CloudPlaybackRoute(
    private val viewModel: LibraryViewModel,
    private val onCloudPlaybackResolved: (CloudLibraryPlaybackInfo) -> Unit,
    private val info: CloudLibraryPlaybackInfo,
    private val activityContext: Context,
    private val pendingCloudPlayback: MutableState<CloudLibraryPlaybackInfo?>,
    private val showCloudPlayerChoice: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        when (viewModel.getPlayerPreference()) {
            PlayerPreference.INTERNAL -> onCloudPlaybackResolved(info)
            PlayerPreference.EXTERNAL -> viewModel.launchCloudPlaybackExternally(info, activityContext)
            PlayerPreference.ASK_EVERY_TIME -> {
                // Stores the info before raising the flag, so it is already set when
                // showCloudPlayerChoice turns true.
                pendingCloudPlayback.value = info
                showCloudPlayerChoice.value = true
            }
        }
    }
}
