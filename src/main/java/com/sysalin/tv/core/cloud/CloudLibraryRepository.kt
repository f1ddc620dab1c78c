/*
 * Gathers the items of every configured debrid service that has a cloud library, and turns a
 * chosen file into a playable link. listItems reads the current debrid settings, asks each
 * service's API for its items and merges them. resolvePlayback picks the API by the item's
 * providerId and wraps the link, or the error, in a CloudLibraryPlaybackResult.
 */
package com.sysalin.tv.core.cloud

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProviderCapability
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.debrid.supports
import com.sysalin.tv.data.local.DebridSettingsDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

/** The files in the connected debrid accounts' clouds (TorBox, Premiumize), and their links. */
@Singleton
class CloudLibraryRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataStore: DebridSettingsDataStore,
    private val torboxApi: TorboxCloudLibraryProviderApi,
    private val premiumizeApi: PremiumizeCloudLibraryProviderApi,
) {
    /** Every connected cloud's items, newest first; a failing account throws. */
    suspend fun listItems(): List<CloudLibraryItem> {
        // first() takes one snapshot of the settings for this call instead of following later
        // changes.
        val settings = dataStore.settings.first()
        // This yields nothing while debrid is off. Only TorBox and Premiumize carry CloudLibrary,
        // so every non-TorBox service here goes to Premiumize.
        return DebridProviders.configuredServices(settings)
            .filter { it.provider.supports(DebridProviderCapability.CloudLibrary) }
            .flatMap { service ->
                if (service.provider == DebridProviders.Torbox) torboxApi.listItems(service.apiKey)
                else premiumizeApi.listItems(service.apiKey)
            }
            .sortedByDescending { it.addedAt }
    }

    /** The link to play [file] of [item] with. */
    suspend fun resolvePlayback(item: CloudLibraryItem, file: CloudLibraryFile): CloudLibraryPlaybackResult = try {
        val settings = dataStore.settings.first()
        // Premiumize needs no key here because its link comes from the links kept by its last
        // listing.
        val url = if (item.providerId == DebridProviders.Torbox.id) torboxApi.fileUrl(settings.torboxApiKey, item, file)
        else premiumizeApi.fileUrl(file)
        // The title drops any folders, so "Show/S01E02.mkv" becomes "S01E02.mkv".
        CloudLibraryPlaybackResult.Success(CloudLibraryPlaybackInfo(url, file.name.substringAfterLast('/'), item, file))
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops instead of turning into a Failure.
        throw e
    } catch (e: Exception) {
        CloudLibraryPlaybackResult.Failure(e.message ?: context.getString(R.string.debrid_resolution_failed))
    }
}
