/*
 * Adds no members; every method comes from ClearImageCacheEntryPoint.
 */
package com.sysalin.tv.ui.screens.settings;

public interface HiltWrapper_ClearImageCacheEntryPoint extends ClearImageCacheEntryPoint {}
