/*
 * Installs an add-on from a link the user opened. It rewrites a stremio link to https, checks that
 * a host is present, fetches the manifest through the repository, installs the descriptor and
 * turns each outcome into a localized message.
 */
package com.sysalin.tv.core.deeplink

import android.content.Context
import android.net.Uri
import com.sysalin.tv.R
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.repository.AddonRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeepLinkHandler @Inject constructor(
    private val addonRepository: AddonRepository,
    @ApplicationContext private val context: Context,
) {
    /** The [message] to show once an install ended, well or not. */
    data class InstallResult(val message: String)

    /**
     * Fetches and installs the add-on at [url] (http, https, or stremio, which stands for https),
     * with no confirmation: the user opened the link.
     */
    suspend fun installAddon(url: String): InstallResult {
        val trimmed = url.trim()
        val scheme = Uri.parse(trimmed).scheme?.lowercase()
        val manifestUrl = when (scheme) {
            "http", "https" -> trimmed
            "stremio" -> "https" + trimmed.substring(scheme.length)
            else -> return failure(R.string.addon_error_invalid_scheme)
        }
        if (Uri.parse(manifestUrl).host.isNullOrEmpty()) return failure(R.string.addon_error_invalid_url)
        return when (val fetched = addonRepository.fetchAddon(manifestUrl)) {
            is NetworkResult.Success -> addonRepository.installDescriptor(fetched.data).fold(
                onSuccess = { InstallResult(context.getString(R.string.addon_install_success)) },
                onFailure = { InstallResult(it.message ?: context.getString(R.string.addon_failed_install)) }
            )
            is NetworkResult.Error -> InstallResult(fetched.message)
            // A loading result carries no outcome, so it is reported as a failed install.
            NetworkResult.Loading -> failure(R.string.addon_failed_install)
        }
    }

    /**
     * Turns a string resource id into the message of a result.
     */
    private fun failure(message: Int) = InstallResult(context.getString(message))
}
