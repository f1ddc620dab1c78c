package com.sysalin.tv.ui.screens.tmdb

import com.sysalin.tv.core.tmdb.TMDB_API_KEY_PROPERTY
import com.sysalin.tv.core.tmdb.TMDB_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import tmdbserver.TmdbServer

/**
 * The TMDB stand-in for a test class (a class rule): started, and the app pointed at it with a key
 * it accepts, before the app's graph builds its TMDB client.
 */
class TmdbStandIn : ExternalResource() {
    /** A key the stand-in accepts. */
    lateinit var apiKey: String

    override fun before() {
        val server = TmdbServer.start()
        running = server
        apiKey = server.apiKeys.first()
        System.setProperty(TMDB_BASE_URL_PROPERTY, server.baseUrl)
        System.setProperty(TMDB_API_KEY_PROPERTY, apiKey)
    }

    override fun after() {
        running?.stop()
        System.clearProperty(TMDB_BASE_URL_PROPERTY)
        System.clearProperty(TMDB_API_KEY_PROPERTY)
    }

    private var running: TmdbServer.Running? = null
}

/** Turns TMDB on for the active profile, as its settings switch does. */
fun enableTmdb() = runBlocking {
    val store = graph<TmdbSettingsDataStore>("tmdbSettingsDataStore")
    store.set(store.enabledKey, true)
}
