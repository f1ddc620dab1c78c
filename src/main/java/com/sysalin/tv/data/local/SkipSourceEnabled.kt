package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.SkipSource

/**
 * The source and flag go together, so one call names exactly one source.
 */
suspend fun PlaybackSettingsViewModel.updateSkipSourceEnabled(source: SkipSource, enabled: Boolean) {
    setSkipSourceEnabled(source, enabled)
}
