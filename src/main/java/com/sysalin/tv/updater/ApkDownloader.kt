package com.sysalin.tv.updater

import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads an update APK. Blocking: call it off the main thread.
 */
@Singleton
class ApkDownloader @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {
    /**
     * Writes [url] to [outputFile], reporting the bytes so far and the total (null when the server
     * does not say). The file only appears once complete: the bytes go to a ".part" file first.
     */
    fun download(
        url: String,
        outputFile: File,
        onProgress: (downloadedBytes: Long, totalBytes: Long?) -> Unit,
    ): Result<File> = runCatching {
        outputFile.parentFile?.mkdirs()
        val partFile = File(outputFile.path + ".part")
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Download failed (HTTP ${response.code})")
            val body = response.body
            val totalBytes = body.contentLength().takeIf { it > 0L }
            var downloadedBytes = 0L
            body.byteStream().use { input ->
                partFile.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        downloadedBytes += read
                        onProgress(downloadedBytes, totalBytes)
                    }
                }
            }
        }
        if (outputFile.exists()) outputFile.delete()
        if (!partFile.renameTo(outputFile)) throw IOException("Could not save ${outputFile.name}")
        outputFile
    }
}
