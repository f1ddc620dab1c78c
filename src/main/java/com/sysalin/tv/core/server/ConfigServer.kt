package com.sysalin.tv.core.server

import android.content.Context
import android.net.ConnectivityManager
import com.sysalin.tv.R
import com.sysalin.tv.data.local.CollectionsJson
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.net.Inet4Address
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/** Which part of the add-on manager (or the debrid settings' stream format and rules) the phone's page edits. */
enum class ConfigServerMode {
    ADDONS_AND_COLLECTIONS,
    ADDONS_ONLY,
    COLLECTIONS,
    DEBRID
}

/** A change sent from the phone, which the TV confirms or rejects. */
sealed interface PhoneChange {
    /**
     * The add-ons by manifest URL in their new order; with the Home catalogs, the catalogs' order
     * and the hidden ones (null when the page does not edit them).
     */
    data class Addons(
        val urls: List<String>,
        val catalogOrderKeys: List<String>? = null,
        val hiddenCatalogKeys: List<String>? = null
    ) : PhoneChange

    /** The collections that replace the current ones. */
    data class Collections(val collections: List<Collection>) : PhoneChange

    /** The debrid streams' name and description templates, their size range in GB and per-quality/per-resolution limits. */
    data class Debrid(
        val nameTemplate: String,
        val descriptionTemplate: String,
        val sizeMinGb: Int,
        val sizeMaxGb: Int,
        val perQualityLimit: Int,
        val perResolutionLimit: Int
    ) : PhoneChange
}

/** What the configuration server asks of the TV's add-on manager (or its debrid settings). */
interface ConfigServerHandler {
    /** The add-ons, Home catalogs and collections the page of [mode] edits, as JSON. */
    fun state(mode: ConfigServerMode): JSONObject

    /** Shows [change] on the TV, which answers through [ConfigServer.settle]. */
    fun submit(change: PhoneChange)

    // A page without collection sources (the debrid settings') finds none.
    suspend fun searchTmdbSources(sourceType: TmdbCollectionSourceType, request: TmdbSourceSearchRequest): List<TmdbSourceSearchResultInfo> = emptyList()

    suspend fun fetchTmdbSourceMetadata(sourceType: TmdbCollectionSourceType, request: TmdbSourceMetadataRequest): TmdbSourceMetadataInfo? = null

    suspend fun searchTraktSources(query: String): List<TraktSourceSearchResultInfo> = emptyList()

    suspend fun fetchTraktSourceMetadata(request: TraktSourceMetadataRequest): TraktSourceSearchResultInfo? = null
}

/**
 * The app's local configuration server, run while a Manage from phone QR dialog shows: the phone's
 * page (see [phonePage]) and its requests, on every interface of the TV at a free port. A change
 * from the phone waits for the TV's answer; the page asks `/api/status` for it.
 */
class ConfigServer(
    private val context: Context,
    val mode: ConfigServerMode,
    private val handler: ConfigServerHandler
) {
    /** "idle", then "waiting" while the TV shows a change, then "applied" or "rejected". */
    @Volatile private var status = "idle"

    private val server = embeddedServer(CIO, port = 0, host = "0.0.0.0") {
        routing {
            get("/") { call.respondText(phonePage(context, mode), ContentType.Text.Html) }
            get("/api/state") { respondJson(handler.state(mode).put("status", status)) }
            get("/api/status") { respondJson(JSONObject().put("status", status)) }
            post("/api/addons") {
                if (mode == ConfigServerMode.COLLECTIONS || mode == ConfigServerMode.DEBRID) return@post respondError(HttpStatusCode.Forbidden, null)
                val body = runCatching { JSONObject(call.receiveText()) }.getOrNull()
                    ?: return@post respondError(HttpStatusCode.BadRequest, null)
                submit(
                    PhoneChange.Addons(
                        urls = body.optJSONArray("urls").strings().orEmpty(),
                        catalogOrderKeys = body.optJSONArray("catalogOrder").strings(),
                        hiddenCatalogKeys = body.optJSONArray("hiddenCatalogs").strings()
                    )
                )
            }
            post("/api/collections") {
                if (mode == ConfigServerMode.ADDONS_ONLY || mode == ConfigServerMode.DEBRID) return@post respondError(HttpStatusCode.Forbidden, null)
                val text = call.receiveText()
                // An empty list removes every collection; the import format refuses one.
                if (runCatching { JSONArray(text).length() == 0 }.getOrDefault(false)) {
                    return@post submit(PhoneChange.Collections(emptyList()))
                }
                when (val read = CollectionsJson.read(text)) {
                    is CollectionsJson.ReadResult.Valid -> submit(PhoneChange.Collections(read.collections))
                    is CollectionsJson.ReadResult.Invalid -> respondError(HttpStatusCode.BadRequest, context.getString(read.messageRes))
                }
            }
            post("/api/debrid") {
                if (mode != ConfigServerMode.DEBRID) return@post respondError(HttpStatusCode.Forbidden, null)
                val body = runCatching { JSONObject(call.receiveText()) }.getOrNull()
                    ?: return@post respondError(HttpStatusCode.BadRequest, null)
                val name = body.optString("nameTemplate")
                val description = body.optString("descriptionTemplate")
                if (name.isBlank() || description.isBlank()) {
                    return@post respondError(HttpStatusCode.BadRequest, context.getString(R.string.web_debrid_error_templates_required))
                }
                submit(
                    PhoneChange.Debrid(
                        name, description, body.optInt("sizeMinGb"), body.optInt("sizeMaxGb"),
                        body.optInt("perQualityLimit"), body.optInt("perResolutionLimit")
                    )
                )
            }
            get("/api/tmdb/search") {
                val type = sourceType() ?: return@get respondError(HttpStatusCode.BadRequest, null)
                val query = call.request.queryParameters["query"].orEmpty()
                val results = handler.searchTmdbSources(type, TmdbSourceSearchRequest(query))
                respondJson(JSONArray(results.map { JSONObject().put("id", it.id).put("title", it.title).putOpt("subtitle", it.subtitle) }))
            }
            get("/api/tmdb/metadata") {
                val type = sourceType() ?: return@get respondError(HttpStatusCode.BadRequest, null)
                val id = call.request.queryParameters["id"]?.toIntOrNull() ?: return@get respondError(HttpStatusCode.BadRequest, null)
                val info = handler.fetchTmdbSourceMetadata(type, TmdbSourceMetadataRequest(id))
                    ?: return@get respondError(HttpStatusCode.NotFound, null)
                respondJson(JSONObject().put("title", info.title).putOpt("coverImageUrl", info.coverImageUrl))
            }
            get("/api/trakt/search") {
                val results = handler.searchTraktSources(call.request.queryParameters["query"].orEmpty())
                respondJson(JSONArray(results.map { it.toJson() }))
            }
            get("/api/trakt/metadata") {
                val info = handler.fetchTraktSourceMetadata(TraktSourceMetadataRequest(call.request.queryParameters["input"].orEmpty()))
                    ?: return@get respondError(HttpStatusCode.NotFound, null)
                respondJson(info.toJson())
            }
        }
    }

    /** The address the phone opens, on the TV's local network; set once started. */
    var url: String = ""
        private set

    /** Starts serving; blocks until the port is bound. */
    fun start() {
        server.start(wait = false)
        val port = runBlocking { server.engine.resolvedConnectors().first().port }
        url = "http://${localNetworkAddress(context)}:$port/"
    }

    /** Stops serving, off the caller's thread. */
    fun stop() {
        thread(name = "config-server-stop") { server.stop(STOP_GRACE_MS, STOP_TIMEOUT_MS) }
    }

    /** The TV's answer to the change the phone waits on. */
    fun settle(applied: Boolean) {
        status = if (applied) "applied" else "rejected"
    }

    private suspend fun RoutingContext.submit(change: PhoneChange) {
        status = "waiting"
        handler.submit(change)
        respondJson(JSONObject().put("status", status), HttpStatusCode.Accepted)
    }

    private fun RoutingContext.sourceType(): TmdbCollectionSourceType? =
        TmdbCollectionSourceType.entries.firstOrNull { it.name == call.request.queryParameters["type"] }

    private suspend fun RoutingContext.respondJson(json: Any, code: HttpStatusCode = HttpStatusCode.OK) =
        call.respondText(json.toString(), ContentType.Application.Json, code)

    private suspend fun RoutingContext.respondError(code: HttpStatusCode, message: String?) = respondJson(
        JSONObject().put("error", message ?: context.getString(R.string.web_error_invalid_request_body)),
        code
    )

    private fun TraktSourceSearchResultInfo.toJson() = JSONObject()
        .put("id", id).put("title", title).putOpt("subtitle", subtitle).putOpt("coverImageUrl", coverImageUrl)

    private fun JSONArray?.strings(): List<String>? = this?.let { array -> List(array.length()) { array.optString(it) } }

    private companion object {
        const val STOP_GRACE_MS = 100L
        const val STOP_TIMEOUT_MS = 1_000L
    }
}

/** The TV's IPv4 address on its active network; loopback when it has none (as under Robolectric). */
internal fun localNetworkAddress(context: Context): String {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val link = connectivity?.activeNetwork?.let(connectivity::getLinkProperties)
    return link?.linkAddresses.orEmpty().map { it.address }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress
        ?: "127.0.0.1"
}
