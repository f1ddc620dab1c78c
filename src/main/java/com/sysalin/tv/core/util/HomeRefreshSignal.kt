package com.sysalin.tv.core.util

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeRefreshSignal @Inject constructor()
