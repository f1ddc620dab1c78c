/*
 * Exposes the provider's retainsLocalProgress check as a function reference.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider

private fun TrackingProgressProvider.retainsLocalProgressFunction(): (String) -> Boolean {
    return ::retainsLocalProgress
}
