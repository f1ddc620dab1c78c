// Stand-in for Simkl (https://api.simkl.com, outside this machine): serves the endpoints the app calls
// (PIN login and its approval page, the account, activities, all-items, paused playbacks, history and
// scrobbles, the lists' add-to-list) on 127.0.0.1, computing from and writing to its own in-memory copy of simkl.json.
package simklserver

import addonserver.AddonServer.send
import addonserver.JSON_TYPE
import addonserver.StandInServer
import addonserver.anyJson
import addonserver.int
import addonserver.iso
import addonserver.objs
import addonserver.startJsonStandIn
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID

private typealias Obj = Map<String, Any?>

/** An id as text, whether the JSON gave it as a number or a string. */
private fun idText(value: Any): String = (value as? Number)?.toLong()?.toString() ?: value.toString()

object SimklServer {
    const val DEFAULT_DATA = "stubs/simklserver/simkl.json"

    /** A movie, show or anime ([episodes] holds each season's episode count); [kind] is its list. */
    class Title(val kind: String, raw: Obj) {
        val simkl: Long = (raw["simkl"] as Number).toLong()
        val ids: Map<String, String> = listOf("imdb", "tmdb", "mal", "kitsu").mapNotNull { k -> raw[k]?.let { k to idText(it) } }.toMap() +
            ("simkl" to simkl.toString())
        val title: String = raw["title"] as String
        val year: Int = int(raw["year"])!!
        val episodes: List<Int> = (raw["episodes"] as? List<*>).orEmpty().map { int(it)!! }
        val isMovie get() = kind == "movies"
        val activityKey get() = if (kind == "shows") "tv_shows" else kind
    }

    /** A play: a movie, or a show's episode. A paused playback also has its [id] and [progress]. */
    data class Play(val title: Title, val season: Int?, val episode: Int?, val at: Long, val id: Long = 0, val progress: Double = 100.0)

    class Account(val name: String, val id: Long) {
        val watched = mutableListOf<Play>()
        val playback = mutableListOf<Play>()
        /** The list a title was put in ("plantowatch", "hold", ...); without one, its plays decide its list. */
        val listed = mutableMapOf<Title, String>()
        /** When each title's list entry last changed, by its Simkl id. */
        val changedAt = mutableMapOf<Long, Long>()
        /** Per list ("movies", "tv_shows", "anime"): when anything, a removal and the paused playbacks last changed. */
        val activities = mutableMapOf<String, MutableMap<String, Long>>()
    }

    internal class Pin(val userCode: String, val expiresAt: Long) {
        val deviceCode: String = UUID.randomUUID().toString().replace("-", "")
        var approvedBy: String? = null
        /** Set once the PIN's token is handed out: the PIN is used up. */
        var used = false
    }

    class Running internal constructor(private val server: StandInServer, private val api: Api) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"

        /** The account [name] as the server holds it now; read it inside [read]. */
        fun <T> read(name: String, read: (Account) -> T): T = synchronized(api) { read(api.accounts.getValue(name)) }

        /** The PIN codes handed out so far, oldest first. */
        fun userCodes(): List<String> = synchronized(api) { api.pins.map { it.userCode } }

        /** Approves the PIN [userCode] for the account [name], as the PIN page does. */
        fun approve(userCode: String, name: String) = api.approve(userCode, name)

        /** Adds a play of [imdb] (or its episode) to [name]'s history, as watching on another device does. */
        fun watch(name: String, imdb: String, season: Int? = null, episode: Int? = null) = synchronized(api) {
            api.addPlays(api.accounts.getValue(name), listOf(Play(api.titles.first { it.ids["imdb"] == imdb }, season, episode, api.now())))
        }

        fun stop() = server.stop()
    }

    /** Starts serving [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running =
        startJsonStandIn(port, dataFile, SimklServer::class.java, "Simkl", ::Api, ::Running) { api, ex -> api.handle(ex, baseUrl) }

    internal class Api(raw: Obj) {
        private val clientIds = objs(raw["apps"]).map { it["client_id"] as String }.toSet()
        val titles = listOf("movies", "shows", "anime").flatMap { kind -> objs(raw[kind]).map { Title(kind, it) } }
        private val started = System.currentTimeMillis()
        private var clock = started
        private var ids = 1000L
        val pins = mutableListOf<Pin>()
        private val tokens = mutableMapOf<String, String>()
        val accounts: Map<String, Account> = objs(raw["users"]).associate { user ->
            fun ago(o: Obj) = started - ((o["days_ago"] as? Number)?.toLong() ?: 0L) * 86_400_000L
            val account = Account(user["name"] as String, (user["id"] as Number).toLong())
            fun title(o: Obj) = titles.first { it.ids["imdb"] == o["id"] }
            addPlays(account, objs(user["watched"]).map { Play(title(it), int(it["season"]), int(it["episode"]), ago(it)) })
            objs(user["lists"]).forEach { account.listed[title(it)] = it["status"] as String; touch(account, title(it), "all") }
            objs(user["playback"]).forEach {
                account.playback += Play(title(it), int(it["season"]), int(it["episode"]), ago(it), ++ids, (it["progress"] as Number).toDouble())
                touch(account, title(it), "playback")
            }
            account.name to account
        }

        /** A time after every earlier one, so each change moves the activities on. */
        fun now(): Long {
            clock = maxOf(System.currentTimeMillis(), clock + 1)
            return clock
        }

        private fun touch(account: Account, title: Title, vararg what: String) {
            val at = now()
            val times = account.activities.getOrPut(title.activityKey) { mutableMapOf() }
            what.forEach { times[it] = at }
            if ("all" in what) account.changedAt[title.simkl] = at
        }

        @Synchronized
        fun approve(userCode: String, name: String): Boolean {
            val pin = pins.find { it.userCode == userCode.trim().uppercase() && !it.used } ?: return false
            if (name !in accounts) return false
            pin.approvedBy = name
            return true
        }

        @Synchronized
        fun addPlays(account: Account, plays: List<Play>): List<Play> = plays.filter { play ->
            val known = account.watched.any { it.title == play.title && it.season == play.season && it.episode == play.episode }
            if (!known) {
                account.watched += play
                account.playback.removeIf { it.title == play.title && it.season == play.season && it.episode == play.episode }
                touch(account, play.title, "all", "playback")
            }
            !known
        }

        @Synchronized
        fun handle(ex: HttpExchange, base: String) {
            val path = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val method = ex.requestMethod
            val query = query(ex.requestURI.rawQuery)
            if (path == listOf("pin")) return pinPage(ex, method, base)
            if (path[0] == "oauth") {
                if (query["client_id"] !in clientIds) return json(ex, 401, mapOf("error" to "client_id_failed"))
                if (path.size == 2) {
                    val code = UUID.randomUUID().toString().filter { it.isLetter() }.take(5).uppercase().padEnd(5, 'X')
                    val pin = Pin(code, now() + 900_000)
                    pins += pin
                    return json(ex, 200, mapOf("result" to "OK", "device_code" to pin.deviceCode, "user_code" to code,
                        "verification_url" to "$base/pin", "expires_in" to 900, "interval" to 1))
                }
                val pin = pins.find { it.userCode == path[2] }?.takeIf { it.expiresAt > now() }
                    ?: return json(ex, 200, mapOf("result" to "KO", "message" to "Code expired"))
                if (pin.used) return json(ex, 200, mapOf("result" to "KO", "message" to "Code already used"))
                val name = pin.approvedBy ?: return json(ex, 200, mapOf("result" to "KO", "message" to "Authorization pending"))
                pin.used = true
                val token = UUID.randomUUID().toString()
                tokens[token] = name
                return json(ex, 200, mapOf("result" to "OK", "access_token" to token))
            }
            if (ex.requestHeaders.getFirst("simkl-api-key") !in clientIds) return json(ex, 401, mapOf("error" to "client_id_failed"))
            val account = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }?.let { accounts[it] }
                ?: return json(ex, 401, mapOf("error" to "user_token_failed"))
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).takeIf { it.isNotBlank() }
                ?.let { runCatching { anyJson.fromJson(it) }.getOrNull() } as? Obj ?: emptyMap()
            when {
                path == listOf("users", "settings") -> json(ex, 200, mapOf("user" to mapOf("name" to account.name), "account" to mapOf("id" to account.id)))
                path == listOf("sync", "activities") -> json(ex, 200, activities(account))
                // Only the list kind (the third segment) is read, so every entry of the kind comes
                // back whatever its status, whereas Simkl also filters all-items by a status
                // segment after the kind.
                path.take(2) == listOf("sync", "all-items") -> json(ex, 200, allItems(account, path.getOrNull(2), query))
                path == listOf("sync", "playback") -> json(ex, 200, account.playback.map(::playbackJson))
                path.size == 3 && path[0] == "sync" && path[1] == "playback" && method == "DELETE" -> {
                    val play = account.playback.find { it.id == path[2].toLongOrNull() } ?: return json(ex, 404, mapOf("error" to "not_found"))
                    account.playback -= play
                    touch(account, play.title, "playback")
                    send(ex, 204, JSON_TYPE, ByteArray(0))
                }
                path == listOf("sync", "history") -> json(ex, 201, mapOf("added" to counts(addPlays(account, plays(body)))))
                path == listOf("sync", "history", "remove") -> json(ex, 200, mapOf("deleted" to counts(removePlays(account, plays(body)).also { unlist(account, body) })))
                path == listOf("sync", "add-to-list") -> json(ex, 201, mapOf("added" to addToList(account, body)))
                path.size == 2 && path[0] == "scrobble" -> scrobble(ex, account, path[1], body)
                else -> json(ex, 404, mapOf("error" to "not_found"))
            }
        }

        /**
         * Any account in the data can be picked and approved here without signing in or giving a
         * password, whereas Simkl's PIN page needs the user to be signed in and approves only
         * their own account.
         */
        private fun pinPage(ex: HttpExchange, method: String, base: String) {
            var message = ""
            if (method == "POST") {
                val form = query(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                message = if (approve(form["code"].orEmpty(), form["name"].orEmpty())) "Approved. Return to your TV." else "Unknown code or account."
            }
            val options = accounts.keys.joinToString("") { "<option>$it</option>" }
            val html = "<html><body><h1>Connect a device</h1><p>$message</p><form method=\"post\" action=\"$base/pin\">" +
                "Code <input name=\"code\"> Account <select name=\"name\">$options</select> <button>Approve</button></form></body></html>"
            send(ex, 200, "text/html; charset=utf-8", html.toByteArray())
        }

        private fun activities(account: Account): Obj {
            fun times(key: String): Obj = account.activities[key].orEmpty().mapValues { iso(it.value) }
            val all = account.activities.values.flatMap { it.values }.maxOrNull() ?: started
            return mapOf("all" to iso(all), "movies" to times("movies"), "tv_shows" to times("tv_shows"), "anime" to times("anime"))
        }

        /** The lists' entries of [kind] (all without one), changed after date_from; only their ids for extended=simkl_ids_only. */
        private fun allItems(account: Account, kind: String?, query: Map<String, String>): Obj {
            val since = query["date_from"]?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
            val idsOnly = query["extended"] == "simkl_ids_only"
            val byTitle = account.listed.keys.associateWith { emptyList<Play>() } + account.watched.groupBy { it.title }
            return listOf("movies", "shows", "anime").filter { kind == null || it == kind }.associateWith { list ->
                byTitle.filterKeys { it.kind == list && (since == null || (account.changedAt[it.simkl] ?: 0L) > since) }.map { (title, plays) ->
                    val media = mapOf("title" to title.title, "year" to title.year, "ids" to if (idsOnly) mapOf("simkl" to title.simkl) else title.ids)
                    val lastWatched = plays.maxOfOrNull { it.at }?.let(::iso)
                    val listed = account.listed[title]
                    if (title.isMovie) {
                        mapOf("status" to (listed ?: "completed"), "last_watched_at" to lastWatched, "movie" to media)
                    } else {
                        val done = plays.count { it.season != null } >= title.episodes.sum()
                        val seasons = plays.filter { it.season != null }.groupBy { it.season!! }.toSortedMap().map { (number, eps) ->
                            mapOf("number" to number, "episodes" to eps.mapNotNull { it.episode }.sorted().map { mapOf("number" to it) })
                        }
                        mapOf("status" to (listed ?: if (done) "completed" else "watching"), "last_watched_at" to lastWatched, "show" to media, "seasons" to seasons)
                    }
                }
            }
        }

        private fun playbackJson(play: Play): Obj {
            val media = mapOf("title" to play.title.title, "year" to play.title.year, "ids" to play.title.ids)
            val base = mapOf("id" to play.id, "progress" to play.progress, "paused_at" to iso(play.at))
            return if (play.title.isMovie) base + mapOf("type" to "movie", "movie" to media)
            else base + mapOf("type" to "episode", "show" to media, "episode" to mapOf("season" to play.season, "episode" to play.episode))
        }

        /** The title a body names by its "ids" (any of Simkl's, IMDb, TMDB, MAL or Kitsu ids). */
        private fun titleOf(item: Any?): Title? {
            val ids = (item as? Obj)?.get("ids") as? Obj ?: return null
            return titles.find { t -> ids.any { (k, v) -> v != null && t.ids[k] == idText(v) } }
        }

        /** A history body's plays: movies, and each show's named episodes (every episode when it names none). */
        private fun plays(body: Obj): List<Play> {
            val at = now()
            val movies = objs(body["movies"]).mapNotNull { m -> titleOf(m)?.takeIf { it.isMovie }?.let { Play(it, null, null, at) } }
            val shows = objs(body["shows"]).flatMap { s ->
                val title = titleOf(s)?.takeIf { !it.isMovie } ?: return@flatMap emptyList()
                val seasons = objs(s["seasons"]).flatMap { season -> objs(season["episodes"]).map { int(season["number"]) to int(it["number"]) } }
                    .ifEmpty { title.episodes.flatMapIndexed { i, n -> (1..n).map { (i + 1) to it } } }
                seasons.map { (season, episode) -> Play(title, season, episode, at) }
            }
            return movies + shows
        }

        private fun removePlays(account: Account, plays: List<Play>): List<Play> = plays.filter { play ->
            account.watched.removeIf { it.title == play.title && it.season == play.season && it.episode == play.episode }
                .also { removed ->
                    if (removed) touch(account, play.title, "all")
                    if (removed && account.watched.none { it.title == play.title }) touch(account, play.title, "removed_from_list")
                }
        }

        /** Puts each title of the body in the list its "to" names. */
        @Synchronized
        private fun addToList(account: Account, body: Obj): Obj {
            val items = (objs(body["movies"]) + objs(body["shows"])).mapNotNull { item -> titleOf(item)?.let { it to item["to"] as String } }
            items.forEach { (title, list) -> account.listed[title] = list; touch(account, title, "all") }
            return mapOf("movies" to items.count { it.first.isMovie }, "shows" to items.count { !it.first.isMovie })
        }

        /** Takes the titles a history removal names off their lists (Simkl drops a title whose plays are all removed). */
        @Synchronized
        private fun unlist(account: Account, body: Obj) = (objs(body["movies"]) + objs(body["shows"])).mapNotNull(::titleOf).forEach { title ->
            if (account.listed.remove(title) != null) touch(account, title, "all", "removed_from_list")
        }

        private fun counts(plays: List<Play>): Obj =
            mapOf("movies" to plays.count { it.season == null }, "shows" to plays.filter { it.season != null }.map { it.title }.distinct().size, "episodes" to plays.count { it.season != null })

        /** start and pause keep a paused playback; stop at 80 % or more makes a play, below it keeps the playback paused. */
        private fun scrobble(ex: HttpExchange, account: Account, action: String, body: Obj) {
            if (action !in setOf("start", "pause", "stop")) return json(ex, 404, mapOf("error" to "not_found"))
            val title = titleOf(body["movie"] ?: body["show"]) ?: return json(ex, 404, mapOf("error" to "not_found"))
            val episode = body["episode"] as? Obj
            val season = int(episode?.get("season"))
            val number = int(episode?.get("number"))
            val progress = (body["progress"] as? Number)?.toDouble() ?: 0.0
            account.playback.removeIf { it.title == title && it.season == season && it.episode == number }
            if (action == "stop" && progress >= 80.0) {
                addPlays(account, listOf(Play(title, season, number, now())))
            } else {
                account.playback += Play(title, season, number, now(), ++ids, progress)
                touch(account, title, "playback")
            }
            json(ex, 201, mapOf("action" to action, "progress" to progress))
        }

        private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        private fun json(ex: HttpExchange, code: Int, body: Any) = send(ex, code, JSON_TYPE, anyJson.toJson(body).toByteArray())
    }
}

fun main(args: Array<String>) {
    val running = SimklServer.start(args.getOrNull(0)?.toInt() ?: 8400, args.getOrNull(1) ?: SimklServer.DEFAULT_DATA)
    println("Simkl stand-in: ${running.baseUrl} (run the app with -Dsimkl.baseUrl=${running.baseUrl}); " +
        "API app and accounts in ${SimklServer.DEFAULT_DATA}; approve PIN codes at ${running.baseUrl}/pin")
}
