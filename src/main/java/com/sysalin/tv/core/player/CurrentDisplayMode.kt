/*
 * Reads the activity's current display mode, or null when its window or display is missing.
 */
package com.sysalin.tv.core.player

import android.app.Activity
import android.view.Display

internal suspend fun currentDisplayMode(activity: Activity): Display.Mode? =
    activity.window?.decorView?.display?.mode
