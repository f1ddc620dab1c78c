package com.sysalin.tv.core.debrid

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TorboxFileSelector @Inject constructor()
