package com.sysalin.tv.core.plugin.cloudstream

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** The loaded external extensions whose link extractors the runner may use, by extension id. */
@Singleton
class ExternalExtractorRegistry @Inject constructor() {
    private val extractors = ConcurrentHashMap<String, ClassLoader>()

    fun register(extensionId: String, classLoader: ClassLoader) {
        extractors[extensionId] = classLoader
    }

    fun isRegistered(extensionId: String): Boolean = extractors.containsKey(extensionId)
}
