/*
 * An enum with two constants that selects between TRAKT and SIMKL.
 */
package com.sysalin.tv.ui.screens.settings

enum class TrackingDialogBrand { TRAKT, SIMKL }
