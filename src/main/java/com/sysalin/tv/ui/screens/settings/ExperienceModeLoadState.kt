/*
 * Loading comes before any value is read; Loaded carries the mode, which may be null.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.ExperienceMode

sealed interface ExperienceModeLoadState {
    data object Loading : ExperienceModeLoadState
    data class Loaded(val mode: ExperienceMode?) : ExperienceModeLoadState
}
