package com.sysalin.tv.core.player

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Add-on subtitle files, downloaded once into the app's cache ("subtitles", named by their URL with
 * its extension kept), so the player side-loads and reads them from disk.
 */
@Singleton
class SubtitleFileCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
) {
    /** The file of the subtitle at [url], downloaded the first time; null when it cannot be fetched. */
    suspend fun get(url: String): File? = withContext(Dispatchers.IO) {
        val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val extension = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").take(5)
        val file = File(File(context.cacheDir, "subtitles"), if (extension.isEmpty()) digest else "$digest.$extension")
        if (file.length() > 0L) return@withContext file
        runCatching {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@use null
                file.parentFile?.mkdirs()
                file.writeBytes(response.body.bytes())
                file
            }
        }.getOrNull()
    }
}
