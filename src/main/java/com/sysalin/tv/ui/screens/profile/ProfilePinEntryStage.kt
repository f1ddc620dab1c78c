package com.sysalin.tv.ui.screens.profile

/**
 * Private to this file; Create is declared before Confirm.
 */
private enum class ProfilePinEntryStage { Create, Confirm }
