/*
 * Sets the first-frame-rendered flag to false whenever trailer preview should not play, and
 * otherwise leaves it unchanged.
 */
package com.sysalin.tv.ui.components

import androidx.compose.runtime.MutableState

internal fun resetTrailerFirstFrame(
  shouldPlayTrailerPreview: Boolean,
  trailerFirstFrameRendered: MutableState<Boolean>
) {
  if (!shouldPlayTrailerPreview) {
    trailerFirstFrameRendered.value = false
  }
}
