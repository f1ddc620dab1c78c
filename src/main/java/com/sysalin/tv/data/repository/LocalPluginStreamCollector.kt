/*
 * Turns a plugin flow of (scraper, results) pairs into stream groups on a channel. For each
 * scraper with results it names the group through pluginAddonName with the given grouping settings
 * and maps every result with toPluginStream; a scraper with no results sends nothing.
 */
package com.sysalin.tv.data.repository

import android.util.Log
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects local plugin stream results and sends them to the channel.
 */
internal class LocalPluginStreamCollector(
    private val repository: StreamRepositoryImpl,
    private val groupByRepository: Boolean,
    private val repositoriesById: Map<String, PluginRepository>,
    private val resultChannel: Channel<AddonStreams>
) : FlowCollector<Pair<ScraperInfo, List<LocalScraperResult>>> {
    override suspend fun emit(value: Pair<ScraperInfo, List<LocalScraperResult>>) {
        val (scraperInfo, results) = value
        if (results.isEmpty()) return
        val addonName = repository.pluginAddonName(scraperInfo, groupByRepository, repositoriesById)
        val streams = results.map { repository.toPluginStream(it, scraperInfo, addonName) }
        // One group per scraper batch; send suspends while a bounded channel is full.
        resultChannel.send(
            AddonStreams(addonName = addonName, addonLogo = null, streams = streams)
        )
        Log.d("StreamRepositoryImpl", "Streamed ${results.size} results from ${scraperInfo.name}")
    }
}
