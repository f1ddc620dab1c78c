package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.SkipSourcePolicy

/**
 * The policy is forwarded as is, with no mapping or default applied here.
 */
suspend fun PlaybackSettingsViewModel.updateSkipSourcePolicy(policy: SkipSourcePolicy) {
    setSkipSourcePolicy(policy)
}
