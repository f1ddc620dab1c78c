package com.sysalin.tv.core.plugin.cloudstream

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExternalExtractorRegistry @Inject constructor()
