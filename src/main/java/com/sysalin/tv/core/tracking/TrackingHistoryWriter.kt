package com.sysalin.tv.core.tracking

/**
 * Writes watch history to one tracking service; the writers are collected into
 * [TrackingHistoryWriterRegistry].
 */
interface TrackingHistoryWriter
