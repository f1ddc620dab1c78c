package com.sysalin.tv

import android.view.View
import androidx.metrics.performance.PerformanceMetricsState

/**
 * Tag the frame metrics with the current navigation route so janky frames
 * can be attributed to the screen the user is on.
 */
internal fun recordScreenRoute(view: View, route: String?) {
    val holder = PerformanceMetricsState.getHolderForHierarchy(view)
    if (route != null) {
        holder.state?.putState("Screen", route)
    }
}
