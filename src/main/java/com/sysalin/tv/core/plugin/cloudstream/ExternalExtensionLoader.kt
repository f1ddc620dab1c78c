package com.sysalin.tv.core.plugin.cloudstream

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import dalvik.system.DexClassLoader
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the external extensions' files (a `.cs3` archive holding the extension's `classes.dex`) and
 * loads their code with a [DexClassLoader]. Loading dex needs Android's runtime: on the JVM
 * (Robolectric) it fails and the extension counts as not loaded.
 */
@Singleton
class ExternalExtensionLoader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val extractorRegistry: ExternalExtractorRegistry,
) {
    private val dir get() = File(context.filesDir, "extensions")
    private val loaded = ConcurrentHashMap<String, ClassLoader>()

    /** Keeps [bytes] as the file of the extension [id], in place of an earlier one. */
    fun install(id: String, bytes: ByteArray) {
        dir.mkdirs()
        File(dir, "$id.cs3").apply { delete() }.writeBytes(bytes)
        loaded.remove(id)
    }

    /** The code of the installed extension [id]; null when it is not installed or does not load. */
    fun load(id: String): ClassLoader? = loaded[id] ?: runCatching {
        // Android refuses to load dex from a writable file.
        val file = File(dir, "$id.cs3").takeIf { it.isFile }?.apply { setReadOnly() } ?: return null
        DexClassLoader(file.path, context.codeCacheDir.path, null, context.classLoader)
    }.onFailure { Log.w("ExternalExtensionLoader", "Extension $id did not load: $it") }
        .getOrNull()?.also { loaded[id] = it }

    /** Loads the extensions [ids] and registers their link extractors. */
    fun ensureExtractorsLoaded(ids: List<String>) {
        ids.filterNot(extractorRegistry::isRegistered).forEach { id -> load(id)?.let { extractorRegistry.register(id, it) } }
    }
}
