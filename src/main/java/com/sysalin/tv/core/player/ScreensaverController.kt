package com.sysalin.tv.core.player

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ScreensaverController @Inject constructor(
    private val trailerPlayerPool: TrailerPlayerPool,
)
