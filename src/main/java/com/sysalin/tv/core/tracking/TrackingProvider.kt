package com.sysalin.tv.core.tracking

/**
 * A tracking service (Trakt, Simkl, MDBList) as the scrobble side sees it; the providers are
 * collected into [TrackingProviderRegistry].
 */
interface TrackingProvider
