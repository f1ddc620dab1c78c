/*
 * The two steps of entering a PIN: creating it, then confirming it.
 */
package com.sysalin.tv.ui.screens.profile

internal enum class ProfilePinEntryStage { Create, Confirm }
