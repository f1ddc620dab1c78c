/*
 * Returns the atomic's current value, read with volatile visibility.
 */
package com.sysalin.tv.ui.screens.player

import java.util.concurrent.atomic.AtomicLong

internal fun readInitialMediaSource(source: AtomicLong): Long = source.get()
