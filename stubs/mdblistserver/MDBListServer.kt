// Stand-in for MDBList (https://api.mdblist.com, outside this machine): serves the endpoints the app
// calls (the key's account, ratings by source, watched sync, the watchlist and scrobbles) on
// 127.0.0.1, computing from and writing to its own in-memory copy of mdblist.json.
package mdblistserver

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

private typealias Obj = Map<String, Any?>

object MDBListServer {
    const val DEFAULT_DATA = "stubs/mdblistserver/mdblist.json"

    /** A movie or show with each source's rating, by the source's name in the rating path. */
    class Title(raw: Obj) {
        val imdb: String = raw["imdb"] as String
        val tmdb: Int = int(raw["tmdb"])!!
        val isMovie: Boolean = raw["type"] == "movie"
        val title: String = raw["title"] as String
        val year: Int = int(raw["year"])!!
        @Suppress("UNCHECKED_CAST")
        val ratings: Map<String, Double> = (raw["ratings"] as? Map<String, Number>).orEmpty().mapValues { it.value.toDouble() }
    }

    /** A play of a movie, or of a show's episode. */
    data class Play(val title: Title, val season: Int?, val episode: Int?, val at: Long)

    class Account(val apiKey: String, val username: String, val plan: String) {
        var requests = 0
        val watched = mutableListOf<Play>()
        val watchlist = mutableListOf<Pair<Title, Long>>()
    }

    class Running internal constructor(private val server: StandInServer, private val api: Api) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"

        /** The account of [apiKey] as the server holds it now; read it inside [read]. */
        fun <T> read(apiKey: String, read: (Account) -> T): T = synchronized(api) { read(api.accounts.getValue(apiKey)) }

        fun stop() = server.stop()
    }

    /** Starts serving [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running =
        startJsonStandIn(port, dataFile, MDBListServer::class.java, "MDBList", ::Api, ::Running) { api, ex -> api.handle(ex) }

    internal class Api(raw: Obj) {
        private val titles = objs(raw["titles"]).map(::Title)
        private val started = System.currentTimeMillis()
        val accounts: Map<String, Account> = objs(raw["users"]).associate { user ->
            fun ago(o: Obj) = started - ((o["days_ago"] as? Number)?.toLong() ?: 0L) * 86_400_000L
            val account = Account(user["apikey"] as String, user["username"] as String, user["plan"] as String)
            objs(user["watched"]).forEach { w -> account.watched += Play(titles.first { it.imdb == w["id"] }, int(w["season"]), int(w["episode"]), ago(w)) }
            objs(user["watchlist"]).forEach { w -> account.watchlist += titles.first { it.imdb == w["id"] } to ago(w) }
            account.apiKey to account
        }

        @Synchronized
        fun handle(ex: HttpExchange) {
            val path = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val account = accounts[query["apikey"]] ?: return json(ex, 401, mapOf("error" to "Invalid API key!"))
            account.requests++
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).takeIf { it.isNotBlank() }
                ?.let { runCatching { anyJson.fromJson(it) }.getOrNull() } as? Obj ?: emptyMap()
            val post = ex.requestMethod == "POST"
            when {
                // The limit is fixed at 1000 for every plan and the request count only grows while
                // the server runs, whereas MDBList's limit depends on the account's plan.
                path == listOf("user") -> json(ex, 200, mapOf("username" to account.username, "plan" to account.plan,
                    "rate_limit" to 1000, "api_requests_count" to account.requests, "rate_limit_remaining" to 1000 - account.requests))
                path.size == 3 && path[0] == "rating" && post -> {
                    val movies = path[1] == "movie"
                    val ids = (body["ids"] as? List<*>).orEmpty().map { it.toString() }
                    json(ex, 200, mapOf("ratings" to ids.map { id ->
                        mapOf("id" to id, "rating" to titles.find { it.imdb == id && it.isMovie == movies }?.ratings?.get(path[2]))
                    }))
                }
                path == listOf("sync", "watched") && !post -> json(ex, 200, watched(account))
                path == listOf("sync", "watched") -> {
                    val plays = plays(body).filter { p -> account.watched.none { it.same(p) } }
                    account.watched += plays
                    json(ex, 200, mapOf("updated" to counts(plays), "not_found" to listOf("movies", "shows").associateWith { kind ->
                        objs(body[kind]).filter { item -> titleOf(item, kind == "movies") == null }.map { it["ids"] }
                    }))
                }
                path == listOf("sync", "watched", "remove") -> {
                    val plays = plays(body).filter { p -> account.watched.removeIf { it.same(p) } }
                    json(ex, 200, mapOf("removed" to counts(plays)))
                }
                path == listOf("watchlist", "items") && !post -> json(ex, 200, watchlist(account))
                path.size == 3 && path.take(2) == listOf("watchlist", "items") && post -> {
                    val named = listOf("movies", "shows").flatMap { kind ->
                        objs(body[kind]).map { item -> kind to titles.find { it.isMovie == (kind == "movies") && (it.imdb == item["imdb"] || it.tmdb == int(item["tmdb"])) } }
                    }
                    val found = named.mapNotNull { it.second }
                    val changed = if (path[2] == "add") {
                        found.filter { t -> account.watchlist.none { it.first == t } }.onEach { account.watchlist += it to System.currentTimeMillis() }
                    } else {
                        found.filter { t -> account.watchlist.removeIf { it.first == t } }
                    }
                    val rest = found - changed.toSet()
                    fun count(list: List<Title>) = mapOf("movies" to list.count { it.isMovie }, "shows" to list.count { !it.isMovie })
                    val notFound = listOf("movies", "shows").associateWith { kind -> named.count { it.first == kind && it.second == null } }
                    json(ex, 200, if (path[2] == "add") mapOf("added" to count(changed), "existing" to count(rest), "not_found" to notFound)
                    else mapOf("removed" to count(changed), "not_found" to notFound))
                }
                path.size == 2 && path[0] == "scrobble" && post -> scrobble(ex, account, path[1], body)
                else -> json(ex, 404, mapOf("error" to "Not found"))
            }
        }

        private fun Play.same(other: Play) = title == other.title && season == other.season && episode == other.episode

        private fun media(t: Title): Obj = mapOf("title" to t.title, "year" to t.year, "ids" to mapOf("imdb" to t.imdb, "tmdb" to t.tmdb))

        private fun watched(account: Account): Obj = mapOf(
            "movies" to account.watched.filter { it.season == null }.map { mapOf("last_watched_at" to iso(it.at), "movie" to media(it.title)) },
            "episodes" to account.watched.filter { it.season != null }.map {
                mapOf("last_watched_at" to iso(it.at), "episode" to mapOf("season" to it.season, "number" to it.episode, "show" to media(it.title)))
            },
            "pagination" to mapOf("has_more" to false)
        )

        private fun watchlist(account: Account): Obj {
            val items = account.watchlist.sortedByDescending { it.second }.map { (t, at) ->
                mapOf("id" to t.tmdb, "mediatype" to if (t.isMovie) "movie" else "show", "imdb_id" to t.imdb, "ids" to mapOf("imdb" to t.imdb, "tmdb" to t.tmdb),
                    "title" to t.title, "release_year" to t.year, "watchlist_at" to iso(at))
            }
            return mapOf("movies" to items.filter { it["mediatype"] == "movie" }, "shows" to items.filter { it["mediatype"] == "show" },
                "pagination" to mapOf("has_more" to false))
        }

        /** The movie or show a watched body's item names by its IMDb id. */
        private fun titleOf(item: Obj, movie: Boolean) = titles.find { it.isMovie == movie && it.imdb == (item["ids"] as? Obj)?.get("imdb") }

        /** A watched body's plays: its movies and each show's named episodes, by IMDb id. */
        private fun plays(body: Obj): List<Play> {
            val at = System.currentTimeMillis()
            return objs(body["movies"]).mapNotNull { m -> titleOf(m, true)?.let { Play(it, null, null, at) } } +
                objs(body["shows"]).flatMap { s ->
                    val show = titleOf(s, false) ?: return@flatMap emptyList()
                    objs(s["seasons"]).flatMap { season -> objs(season["episodes"]).map { Play(show, int(season["number"]), int(it["number"]), at) } }
                }
        }

        private fun counts(plays: List<Play>): Obj = mapOf("movies" to plays.count { it.season == null }, "episodes" to plays.count { it.season != null })

        /** A stop at 80 % or more is a play. */
        private fun scrobble(ex: HttpExchange, account: Account, action: String, body: Obj) {
            val movie = body["movie"] as? Obj
            val show = body["show"] as? Obj
            val imdb = ((movie ?: show)?.get("ids") as? Obj)?.get("imdb")
            val title = titles.find { it.imdb == imdb && it.isMovie == (movie != null) } ?: return json(ex, 404, mapOf("error" to "Not found"))
            val season = show?.get("season") as? Obj
            val play = Play(title, int(season?.get("number")), int((season?.get("episode") as? Obj)?.get("number")), System.currentTimeMillis())
            if (action == "stop" && ((body["progress"] as? Number)?.toDouble() ?: 0.0) >= 80.0 && account.watched.none { it.same(play) }) account.watched += play
            json(ex, 201, mapOf("action" to action))
        }

        private fun json(ex: HttpExchange, code: Int, body: Any) = send(ex, code, JSON_TYPE, anyJson.toJson(body).toByteArray())
    }
}

fun main(args: Array<String>) {
    val running = MDBListServer.start(args.getOrNull(0)?.toInt() ?: 8500, args.getOrNull(1) ?: MDBListServer.DEFAULT_DATA)
    println("MDBList stand-in: ${running.baseUrl} (run the app with -Dmdblist.baseUrl=${running.baseUrl}); API keys in ${MDBListServer.DEFAULT_DATA}")
}
