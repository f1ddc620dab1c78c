package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.SkipSourcePolicy
import com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel

/**
 * The policy is forwarded as is, with no mapping or default applied here.
 */
suspend fun PlaybackSettingsViewModel.updateSkipSourcePolicy(policy: SkipSourcePolicy) {
    setSkipSourcePolicy(policy)
}

/**
 * How the enabled skip sources are asked: all at once with their segments joined, or one after
 * another in their order until one has segments. storedValue is the persisted form.
 */
enum class SkipSourcePolicy(val storedValue: String) {
    ALL_SOURCES("all_sources"),
    FIRST_WITH_SEGMENTS("first_with_segments"),
}
