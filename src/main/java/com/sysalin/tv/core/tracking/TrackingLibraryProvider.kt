package com.sysalin.tv.core.tracking

/**
 * A tracking service's library (watchlist and lists); the providers are collected into
 * [TrackingLibraryProviderRegistry].
 */
interface TrackingLibraryProvider
