/*
 * A suspending identity function: returns the given flag unchanged.
 */
package com.sysalin.tv.ui.screens.detail

internal suspend fun keepEnrichmentFlag(flag: Boolean): Boolean = flag
