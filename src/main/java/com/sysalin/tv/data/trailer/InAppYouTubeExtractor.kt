package com.sysalin.tv.data.trailer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InAppYouTubeExtractor @Inject constructor()
