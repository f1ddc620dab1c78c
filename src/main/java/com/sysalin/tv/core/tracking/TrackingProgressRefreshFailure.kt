/*
 * Pairs a provider id with the error its refresh threw.
 */
package com.sysalin.tv.core.tracking

data class TrackingProgressRefreshFailure(
    val providerId: TrackingProviderId,
    val cause: Throwable,
)
