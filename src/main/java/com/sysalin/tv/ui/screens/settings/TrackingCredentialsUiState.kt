/*
 * Holds the entered client IDs and a Trakt-secret flag; by default the IDs are empty and the flag
 * is false.
 */
package com.sysalin.tv.ui.screens.settings

data class TrackingCredentialsUiState(
    val traktClientId: String = "",
    val simklClientId: String = "",
    val traktSecretConfigured: Boolean = false,
)
