/*
 * Models user actions on MDBList settings as toggle events, each carrying the desired on or off
 * state rather than asking for a flip.
 */
package com.sysalin.tv.ui.screens.settings

/**
 * Sealed, so a when expression covering all ten subclasses needs no else branch.
 */
sealed class MDBListSettingsEvent {
    data class ToggleAudience(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleEnabled(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleImdb(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleLetterboxd(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleMal(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleMetacritic(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleTmdb(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleTomatoes(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleTracking(val enabled: Boolean) : MDBListSettingsEvent()

    data class ToggleTrakt(val enabled: Boolean) : MDBListSettingsEvent()
}
