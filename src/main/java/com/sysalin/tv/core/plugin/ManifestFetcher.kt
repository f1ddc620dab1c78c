/*
 * Downloads a plugin manifest with the manager's shared HTTP client and parses the JSON body with
 * the manager's adapter. It yields null on a non-success status, a missing body or any thrown
 * exception.
 */
package com.sysalin.tv.core.plugin

import android.util.Log

import com.sysalin.tv.domain.model.PluginManifest

import kotlin.io.use

import okhttp3.Request

/**
 * Fetches and parses a plugin manifest from a remote URL.
 */
internal class ManifestFetcher(
    private val url: String,
    private val manager: PluginManager
) {
    suspend operator fun invoke(): PluginManifest? {
        return try {
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "SysalinTV/1.0")
                .build()

            manager.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.e("PluginManager", "Failed to fetch manifest: ${response.code}")
                    // This return exits invoke from inside use, which still closes the response.
                    return null
                }

                val body = response.body?.string() ?: return null
                manager.manifestAdapter.fromJson(body)
            }
        } catch (e: Exception) {
            Log.e("PluginManager", "Error fetching manifest: ${e.message}", e)
            null
        }
    }
}
