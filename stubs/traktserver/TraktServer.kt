// Stand-in for Trakt (https://api.trakt.tv, outside this machine): serves the endpoints the app calls
// (device code login and its activation page, sync of watched, history, playback and watchlist,
// personal lists and their items, hidden items, scrobbles, comments, related titles, public lists) on 127.0.0.1,
// computing from and writing to its own in-memory copy of trakt.json.
package traktserver

import addonserver.AddonServer.png
import addonserver.AddonServer.send
import addonserver.JSON_TYPE
import addonserver.StandInServer
import addonserver.anyJson
import addonserver.int
import addonserver.iso
import addonserver.objs
import addonserver.startJsonStandIn
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

private typealias Obj = Map<String, Any?>

private fun parseTime(value: Any?): Long? = (value as? String)?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }

object TraktServer {
    const val DEFAULT_DATA = "stubs/traktserver/trakt.json"

    /** A movie or a show ([episodes] holds each season's episode count). */
    class Title(val isMovie: Boolean, raw: Obj) {
        val trakt: Long = (raw["trakt"] as Number).toLong()
        val imdb: String = raw["imdb"] as String
        val tmdb: Int = int(raw["tmdb"])!!
        val title: String = raw["title"] as String
        val year: Int = int(raw["year"])!!
        val episodes: List<Int> = (raw["episodes"] as? List<*>).orEmpty().map { int(it)!! }
        val slug: String = title.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-') + "-$year"
    }

    /** A play in an account's history, a paused playback or a scrobble: a movie, or a show's episode. */
    data class Play(val imdb: String, val season: Int?, val episode: Int?, val at: Long, val id: Long, val progress: Double = 100.0, val action: String = "watch")

    class ListEntry(val imdb: String, val at: Long)

    class PersonalList(val trakt: Long, var name: String, var slug: String, var description: String?, var privacy: String, val likes: Int, val createdAt: Long) {
        val items = mutableListOf<ListEntry>()
        var updatedAt = createdAt
        var rank = trakt
    }

    class Account(val username: String, val name: String) {
        val history = mutableListOf<Play>()
        val playback = mutableListOf<Play>()
        val watchlist = mutableListOf<ListEntry>()
        val lists = mutableListOf<PersonalList>()
        val scrobbles = mutableListOf<Play>()
        /** The titles hidden from each section (e.g. "progress_watched"). */
        val hidden = mutableMapOf<String, List<ListEntry>>()
    }

    internal class DeviceCode(val userCode: String, val clientId: String, val expiresAt: Long) {
        var approvedBy: String? = null
        var denied = false
        var used = false
    }

    class Running internal constructor(private val server: StandInServer, private val api: Api) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"

        /** The account [username] as the server holds it now; read its lists inside [read]. */
        fun <T> read(username: String, read: (Account) -> T): T = synchronized(api) { read(api.accounts.getValue(username)) }

        /** The device codes handed out so far, oldest first. */
        fun userCodes(): List<String> = synchronized(api) { api.codes.values.map { it.userCode } }

        /** Approves the device code [userCode] for [username], as the activation page does. */
        fun approve(userCode: String, username: String) = api.activate(userCode, username, deny = false)

        /** Refuses the device code [userCode], as the activation page's Deny does. */
        fun deny(userCode: String) = api.activate(userCode, null, deny = true)

        /** Ends every access token, as their expiry does; a refresh token still renews its session unless [revokeRefresh]. */
        fun expireTokens(revokeRefresh: Boolean = false) = synchronized(api) { api.expireTokens(revokeRefresh) }

        fun stop() = server.stop()
    }

    /** Starts serving [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running =
        startJsonStandIn(port, dataFile, TraktServer::class.java, "Trakt", ::Api, ::Running) { api, ex -> api.handle(ex, baseUrl) }

    internal class Api(raw: Obj) {
        private val apps = objs(raw["apps"])
        private val titles = objs(raw["movies"]).map { Title(true, it) } + objs(raw["shows"]).map { Title(false, it) }
        private val ids = AtomicLong(1000)
        private val started = System.currentTimeMillis()
        val codes = mutableMapOf<String, DeviceCode>()
        private val tokens = mutableMapOf<String, String>()
        /** Each refresh token's account; a refresh hands out a new pair and ends the old one. */
        private val refreshTokens = mutableMapOf<String, String>()

        fun expireTokens(revokeRefresh: Boolean) {
            tokens.clear()
            if (revokeRefresh) refreshTokens.clear()
        }

        /** A new access and refresh token of [username], as the token endpoints answer. */
        private fun session(ex: HttpExchange, username: String) {
            val token = UUID.randomUUID().toString()
            val refresh = UUID.randomUUID().toString()
            tokens[token] = username
            refreshTokens[refresh] = username
            // The advertised lifetime is never enforced: an access token here ends only through
            // expireTokens or revoke, whereas Trakt's tokens lapse once expires_in has passed.
            json(ex, 200, mapOf("access_token" to token, "token_type" to "bearer", "expires_in" to 7_776_000,
                "refresh_token" to refresh, "scope" to "public", "created_at" to System.currentTimeMillis() / 1000))
        }
        val accounts: Map<String, Account> = objs(raw["users"]).associate { user ->
            fun ago(o: Obj) = started - ((o["days_ago"] as? Number)?.toLong() ?: 0L) * 86_400_000L
            val account = Account(user["username"] as String, user["name"] as String)
            objs(user["history"]).forEach { account.history += Play(it["id"] as String, int(it["season"]), int(it["episode"]), ago(it), ids.incrementAndGet()) }
            objs(user["playback"]).forEach {
                account.playback += Play(it["id"] as String, int(it["season"]), int(it["episode"]), ago(it), ids.incrementAndGet(), (it["progress"] as Number).toDouble())
            }
            objs(user["watchlist"]).forEach { account.watchlist += ListEntry(it["id"] as String, ago(it)) }
            (user["hidden"] as? Obj).orEmpty().forEach { (section, items) -> account.hidden[section] = objs(items).map { ListEntry(it["id"] as String, ago(it)) } }
            objs(user["lists"]).forEach { l ->
                val list = PersonalList(ids.incrementAndGet(), l["name"] as String, l["slug"] as String, l["description"] as String?,
                    l["privacy"] as String, int(l["likes"]) ?: 0, started - 30 * 86_400_000L)
                (l["items"] as List<*>).forEach { list.items += ListEntry(it as String, list.createdAt) }
                account.lists += list
            }
            account.username to account
        }
        private val comments = objs(raw["comments"]).map { it + ("id" to ids.incrementAndGet()) }
        @Suppress("UNCHECKED_CAST")
        private val related = (raw["related"] as? Map<String, List<String>>).orEmpty()

        @Synchronized
        fun handle(ex: HttpExchange, base: String) {
            val path = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val method = ex.requestMethod
            val query = query(ex.requestURI.rawQuery)
            if (path.size == 2 && path[0] == "img") return send(ex, 200, "image/png", png(path[1]))
            if (path == listOf("activate")) return activatePage(ex, method, base)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).takeIf { it.isNotBlank() }
                ?.let { runCatching { anyJson.fromJson(it) }.getOrNull() }
            if (path[0] == "oauth") return oauth(ex, path.getOrNull(1).orEmpty(), path.getOrNull(2), body as? Obj ?: emptyMap(), base)
            // Only the trakt-api-key header is checked here; the trakt-api-version header that
            // Trakt's API asks for is never read, so requests without it still succeed.
            if (apps.none { it["client_id"] == ex.requestHeaders.getFirst("trakt-api-key") }) return error(ex, 403, "invalid api key")
            val me = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }?.let { accounts[it] }
            fun user(id: String): Account? = if (id == "me") me else accounts[id]
            val r = path
            when {
                r[0] == "movies" || r[0] == "shows" -> return media(ex, r, query, me, base)
                r == listOf("lists", "trending") || r == listOf("lists", "popular") -> return publicLists(ex, r[1], base)
                r == listOf("search", "list") -> {
                    val q = query["query"].orEmpty().lowercase()
                    val found = publicListsOf().filter { (_, l) -> q in l.name.lowercase() || q in l.description.orEmpty().lowercase() }
                    // Matching is a plain substring test on name and description, and every match
                    // gets the fixed score 1.0, unlike Trakt's search, which scores results by
                    // relevance.
                    return json(ex, 200, found.map { (a, l) -> mapOf("type" to "list", "score" to 1.0, "list" to listJson(a, l, base)) })
                }
                r.size >= 4 && r[0] == "users" && r[2] == "lists" && r[1] != "me" && method == "GET" -> {
                    val owner = accounts[r[1]] ?: return error(ex, 404, "not found")
                    val list = findList(owner, r[3])?.takeIf { it.privacy == "public" || owner == me } ?: return error(ex, 404, "not found")
                    return if (r.size == 4) json(ex, 200, listJson(owner, list, base)) else json(ex, 200, listItems(list, r.getOrNull(5), base))
                }
            }
            val account = me ?: return error(ex, 401, "invalid token")
            when {
                r == listOf("users", "settings") -> json(ex, 200, mapOf("user" to mapOf("username" to account.username, "name" to account.name)))
                r == listOf("sync", "watched", "shows") -> json(ex, 200, watchedShows(account))
                r.size == 3 && r[0] == "sync" && r[1] == "history" && method == "GET" -> {
                    val since = parseTime(query["start_at"]) ?: 0L
                    val plays = account.history.filter { it.at >= since && (it.season == null) == (r[2] == "movies") }.sortedByDescending { it.at }
                    // With no limit query, every matching play comes back in one response and a
                    // page parameter is ignored, whereas Trakt splits history results into pages
                    // by page and limit.
                    json(ex, 200, plays.take(int(query["limit"]) ?: plays.size).map { playJson(it, "watched_at", base) })
                }
                r == listOf("sync", "history") -> json(ex, 201, mapOf("added" to changeHistory(account, body as Obj, add = true)))
                r == listOf("sync", "history", "remove") -> json(ex, 200, mapOf("deleted" to changeHistory(account, body as Obj, add = false)))
                r.size == 3 && r[0] == "sync" && r[1] == "playback" && method == "GET" -> {
                    val since = parseTime(query["start_at"]) ?: 0L
                    val paused = account.playback.filter { it.at >= since && (it.season == null) == (r[2] == "movies") }.sortedByDescending { it.at }
                    json(ex, 200, paused.map { playJson(it, "paused_at", base) + ("progress" to it.progress) })
                }
                r.size == 3 && r[0] == "sync" && r[1] == "playback" && method == "DELETE" ->
                    if (account.playback.removeIf { it.id == r[2].toLongOrNull() }) send(ex, 204, JSON_TYPE, ByteArray(0)) else error(ex, 404, "not found")
                r.size == 3 && r[0] == "users" && r[1] == "hidden" -> {
                    val entries = account.hidden[r[2]].orEmpty().mapNotNull { e -> title(e.imdb)?.let { e to it } }
                        .filter { (_, t) -> query["type"] in listOf(null, if (t.isMovie) "movie" else "show") }
                    json(ex, 200, entries.take(int(query["limit"]) ?: entries.size).map { (e, t) ->
                        val type = if (t.isMovie) "movie" else "show"
                        mapOf("hidden_at" to iso(e.at), "type" to type, type to titleJson(t, base))
                    })
                }
                r.size == 2 && r[0] == "scrobble" -> scrobble(ex, account, r[1], body as Obj, base)
                r.size >= 3 && r[0] == "users" && r[2] == "watchlist" -> {
                    val movies = r.getOrNull(3) == "movies"
                    val entries = account.watchlist.mapNotNull { e -> title(e.imdb)?.takeIf { it.isMovie == movies }?.let { e to it } }
                    json(ex, 200, entries.mapIndexed { i, (e, t) -> entryJson(i + 1, e, t, base) })
                }
                r == listOf("sync", "watchlist") || r == listOf("sync", "watchlist", "remove") ->
                    json(ex, 201, changeEntries(account.watchlist, body as Obj, add = r.size == 2))
                r.size >= 3 && r[0] == "users" && r[2] == "lists" -> lists(ex, method, user(r[1]) ?: return error(ex, 404, "not found"), account, r.drop(3), body, base)
                else -> error(ex, 404, "not found")
            }
        }

        /** Device code login: a code for an app, then its token once the code is approved on /activate. */
        private fun oauth(ex: HttpExchange, step: String, sub: String?, body: Obj, base: String) {
            val app = apps.find { it["client_id"] == body["client_id"] }
            when {
                step == "device" && sub == "code" -> {
                    if (app == null) return error(ex, 403, "invalid client")
                    val code = DeviceCode((1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString(""), app["client_id"] as String, System.currentTimeMillis() + 600_000)
                    val deviceCode = UUID.randomUUID().toString().replace("-", "")
                    codes[deviceCode] = code
                    json(ex, 200, mapOf("device_code" to deviceCode, "user_code" to code.userCode, "verification_url" to "$base/activate", "expires_in" to 600, "interval" to 1))
                }
                step == "device" && sub == "token" -> {
                    val code = codes[body["code"]]
                    when {
                        app == null || app["client_secret"] != body["client_secret"] -> error(ex, 401, "invalid client")
                        code == null || code.clientId != app["client_id"] -> error(ex, 404, "invalid device code")
                        code.used -> error(ex, 409, "already used")
                        code.denied -> error(ex, 418, "denied")
                        System.currentTimeMillis() > code.expiresAt -> error(ex, 410, "expired")
                        code.approvedBy == null -> error(ex, 400, "pending")
                        else -> {
                            code.used = true
                            session(ex, code.approvedBy!!)
                        }
                    }
                }
                step == "token" && body["grant_type"] == "refresh_token" -> {
                    if (app == null || app["client_secret"] != body["client_secret"]) return error(ex, 401, "invalid client")
                    val username = refreshTokens.remove(body["refresh_token"]) ?: return error(ex, 401, "invalid grant")
                    session(ex, username)
                }
                step == "revoke" -> {
                    // Revoke here ignores client_id and client_secret and drops only the access
                    // token, so the refresh token issued with it still works; Trakt's revoke
                    // endpoint takes the client credentials along with the token.
                    tokens.remove(body["token"])
                    json(ex, 200, emptyMap<String, Any>())
                }
                else -> error(ex, 404, "not found")
            }
        }

        @Synchronized
        fun activate(userCode: String, username: String?, deny: Boolean): Boolean {
            val code = codes.values.find { it.userCode.equals(userCode.trim(), ignoreCase = true) && !it.used } ?: return false
            if (deny) code.denied = true else code.approvedBy = username?.takeIf { it in accounts } ?: return false
            return true
        }

        /** The page the app's verification URL opens: a code, an account of the data file, Approve or Deny. */
        private fun activatePage(ex: HttpExchange, method: String, base: String) {
            var message = ""
            if (method == "POST") {
                val form = query(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                val ok = activate(form["code"].orEmpty(), form["username"], deny = form["action"] == "deny")
                message = if (!ok) "Unknown code or account." else if (form["action"] == "deny") "Access denied." else "Approved. Return to your TV."
            }
            val options = accounts.keys.joinToString("") { "<option>$it</option>" }
            val html = "<html><body><h1>Activate a device</h1><p>$message</p><form method=\"post\" action=\"$base/activate\">" +
                "Code <input name=\"code\"> Account <select name=\"username\">$options</select> " +
                "<button name=\"action\" value=\"approve\">Approve</button> <button name=\"action\" value=\"deny\">Deny</button></form></body></html>"
            send(ex, 200, "text/html; charset=utf-8", html.toByteArray())
        }

        private fun title(id: String?): Title? = id?.let { key ->
            titles.find { it.imdb == key || it.slug == key || it.trakt.toString() == key }
        }

        /** The title a request body names by its "ids" (IMDb, TMDB, Trakt or slug). */
        private fun titleOf(item: Any?, movie: Boolean): Title? {
            val ids = (item as? Obj)?.get("ids") as? Obj ?: return null
            return titles.filter { it.isMovie == movie }.find {
                it.imdb == ids["imdb"] || it.tmdb == int(ids["tmdb"]) || it.trakt == (ids["trakt"] as? Number)?.toLong() || it.slug == ids["slug"]
            }
        }

        private fun titleJson(t: Title, base: String, images: Boolean = false): Obj = mapOf(
            "title" to t.title, "year" to t.year, "ids" to mapOf("trakt" to t.trakt, "slug" to t.slug, "imdb" to t.imdb, "tmdb" to t.tmdb)
        ) + if (images) mapOf("images" to mapOf("poster" to listOf("$base/img/${t.imdb}.png"))) else emptyMap()

        /**
         * Episode titles are always "Episode n" here, and the episode's Trakt id is computed from
         * the show's id, season and number. For example, show 42, season 2, episode 5 gives 420000
         * + 200 + 5 = 420205. Trakt returns each episode's own title and id.
         */
        private fun episodeJson(show: Title, season: Int, episode: Int): Obj =
            mapOf("season" to season, "number" to episode, "title" to "Episode $episode", "ids" to mapOf("trakt" to show.trakt * 10_000 + season * 100 + episode))

        private fun playJson(play: Play, timeKey: String, base: String): Obj {
            val t = title(play.imdb)!!
            return mapOf("id" to play.id, timeKey to iso(play.at), "action" to play.action) + if (t.isMovie) {
                mapOf("type" to "movie", "movie" to titleJson(t, base))
            } else {
                mapOf("type" to "episode", "show" to titleJson(t, base), "episode" to episodeJson(t, play.season!!, play.episode!!))
            }
        }

        private fun watchedShows(account: Account) = account.history.filter { it.season != null }.groupBy { it.imdb }.map { (imdb, plays) ->
            mapOf("plays" to plays.size, "last_watched_at" to iso(plays.maxOf { it.at }), "show" to titleJson(title(imdb)!!, ""),
                "seasons" to plays.groupBy { it.season }.toSortedMap(compareBy { it }).map { (season, inSeason) ->
                    mapOf("number" to season, "episodes" to inSeason.groupBy { it.episode }.toSortedMap(compareBy { it }).map { (episode, p) ->
                        mapOf("number" to episode, "plays" to p.size, "last_watched_at" to iso(p.maxOf { it.at }))
                    })
                })
        }

        /** Adds or removes plays named as Trakt's history bodies name them; returns the counts. */
        private fun changeHistory(account: Account, body: Obj, add: Boolean): Obj {
            var movies = 0
            var episodes = 0
            for (item in objs(body["movies"])) {
                val t = titleOf(item, movie = true) ?: continue
                if (add) account.history += Play(t.imdb, null, null, parseTime(item["watched_at"]) ?: System.currentTimeMillis(), ids.incrementAndGet())
                else account.history.removeIf { it.imdb == t.imdb }
                movies++
            }
            for (item in objs(body["shows"])) {
                val t = titleOf(item, movie = false) ?: continue
                val seasons = objs(item["seasons"]).ifEmpty { t.episodes.indices.map { mapOf("number" to it + 1) } }
                for (season in seasons) {
                    val number = int(season["number"]) ?: continue
                    val wanted = objs(season["episodes"]).ifEmpty { (1..(t.episodes.getOrNull(number - 1) ?: 0)).map { mapOf("number" to it) } }
                    for (episode in wanted) {
                        val e = int(episode["number"]) ?: continue
                        val at = parseTime(episode["watched_at"]) ?: parseTime(season["watched_at"]) ?: parseTime(item["watched_at"]) ?: System.currentTimeMillis()
                        if (add) account.history += Play(t.imdb, number, e, at, ids.incrementAndGet())
                        else account.history.removeIf { it.imdb == t.imdb && it.season == number && it.episode == e }
                        episodes++
                    }
                }
            }
            return mapOf("movies" to movies, "episodes" to episodes)
        }

        /** Start, pause or stop: a stop at 80 % or more is a play in the history, less (or a pause) a paused playback. */
        private fun scrobble(ex: HttpExchange, account: Account, action: String, body: Obj, base: String) {
            val movie = titleOf(body["movie"], movie = true)
            val show = titleOf(body["show"], movie = false)
            val episode = body["episode"] as? Obj
            val t = movie ?: show ?: return error(ex, 404, "not found")
            val season = if (show != null) int(episode?.get("season")) ?: return error(ex, 404, "not found") else null
            val number = if (show != null) int(episode?.get("number")) ?: return error(ex, 404, "not found") else null
            val progress = (body["progress"] as? Number)?.toDouble() ?: 0.0
            val now = System.currentTimeMillis()
            val done = when (action) {
                "start" -> "start"
                "pause" -> "pause"
                "stop" -> if (progress >= 80.0) "scrobble" else "pause"
                else -> return error(ex, 404, "not found")
            }
            val play = Play(t.imdb, season, number, now, ids.incrementAndGet(), progress, done)
            account.scrobbles += play
            if (done != "start") account.playback.removeIf { it.imdb == t.imdb && it.season == season && it.episode == number }
            if (done == "pause") account.playback += play
            if (done == "scrobble") account.history += play
            json(ex, 201, mapOf("id" to play.id, "action" to done, "progress" to progress) +
                if (movie != null) mapOf("movie" to titleJson(t, base)) else mapOf("show" to titleJson(t, base), "episode" to episodeJson(t, season!!, number!!)))
        }

        /**
         * The item's id repeats its rank here, so a title's id shifts when an earlier entry is
         * removed; Trakt gives list and watchlist items ids of their own.
         */
        private fun entryJson(rank: Int, entry: ListEntry, t: Title, base: String): Obj = mapOf(
            "rank" to rank, "id" to rank, "listed_at" to iso(entry.at), "type" to if (t.isMovie) "movie" else "show",
            (if (t.isMovie) "movie" else "show") to titleJson(t, base, images = true)
        )

        private fun listItems(list: PersonalList, type: String?, base: String): List<Obj> {
            val entries = list.items.mapNotNull { e -> title(e.imdb)?.let { e to it } }
            return entries.mapIndexed { i, (e, t) -> Triple(i, e, t) }
                .filter { (_, _, t) -> type == null || t.isMovie == type.startsWith("movie") }
                .map { (i, e, t) -> entryJson(i + 1, e, t, base) }
        }

        /** Adds or removes the titles a list body names in [entries]; Trakt's added/existing/deleted counts. */
        private fun changeEntries(entries: MutableList<ListEntry>, body: Obj, add: Boolean): Obj {
            val counts = mutableMapOf("movies" to 0, "shows" to 0)
            val existing = mutableMapOf("movies" to 0, "shows" to 0)
            val notFound = mutableMapOf<String, MutableList<Any?>>("movies" to mutableListOf(), "shows" to mutableListOf())
            for (kind in listOf("movies", "shows")) {
                for (item in objs(body[kind])) {
                    val t = titleOf(item, movie = kind == "movies") ?: run { notFound.getValue(kind) += item; null } ?: continue
                    val present = entries.any { it.imdb == t.imdb }
                    when {
                        add && present -> existing[kind] = existing.getValue(kind) + 1
                        add -> { entries += ListEntry(t.imdb, System.currentTimeMillis()); counts[kind] = counts.getValue(kind) + 1 }
                        present -> { entries.removeIf { it.imdb == t.imdb }; counts[kind] = counts.getValue(kind) + 1 }
                    }
                }
            }
            return mapOf((if (add) "added" else "deleted") to counts, "existing" to existing, "not_found" to notFound)
        }

        private fun findList(owner: Account, id: String): PersonalList? = owner.lists.find { it.trakt.toString() == id || it.slug == id }

        /**
         * comment_count is always 0, and display_numbers, allow_comments, sort_by and sort_how are
         * fixed for every list, whatever a create or update body sends. Trakt stores and returns
         * each list's own settings.
         */
        private fun listJson(owner: Account, list: PersonalList, base: String): Obj = mapOf(
            "name" to list.name, "description" to list.description, "privacy" to list.privacy,
            "share_link" to "$base/users/${owner.username}/lists/${list.slug}", "type" to "personal",
            "display_numbers" to false, "allow_comments" to true, "sort_by" to "rank", "sort_how" to "asc",
            "created_at" to iso(list.createdAt), "updated_at" to iso(list.updatedAt), "item_count" to list.items.size,
            "comment_count" to 0, "likes" to list.likes, "ids" to mapOf("trakt" to list.trakt, "slug" to list.slug),
            "user" to mapOf("username" to owner.username, "name" to owner.name)
        )

        /** The signed-in account's own lists: list, create, reorder, show, update, delete, and their items. */
        private fun lists(ex: HttpExchange, method: String, owner: Account, me: Account, rest: List<String>, body: Any?, base: String) {
            // Any owner other than the signed-in account gets 403 here, including a GET of another
            // user's list index, which Trakt answers with that user's public lists. A single
            // public list of another user is still served by handle before sign-in is required.
            if (owner != me) return error(ex, 403, "forbidden")
            val fields = body as? Obj ?: emptyMap()
            when {
                rest.isEmpty() && method == "GET" -> json(ex, 200, owner.lists.sortedBy { it.rank }.map { listJson(owner, it, base) })
                rest.isEmpty() && method == "POST" -> {
                    val name = (fields["name"] as? String)?.takeIf { it.isNotBlank() } ?: return error(ex, 422, "name required")
                    val list = PersonalList(ids.incrementAndGet(), name, name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-'),
                        fields["description"] as String?, fields["privacy"] as? String ?: "private", 0, System.currentTimeMillis())
                    owner.lists += list
                    json(ex, 201, listJson(owner, list, base))
                }
                rest == listOf("reorder") -> {
                    val order = (fields["rank"] as? List<*>).orEmpty().map { (it as Number).toLong() }
                    order.forEachIndexed { i, id -> owner.lists.find { it.trakt == id }?.rank = i.toLong() }
                    json(ex, 200, mapOf("updated" to order.count { id -> owner.lists.any { it.trakt == id } }, "skipped_ids" to order.filter { id -> owner.lists.none { it.trakt == id } }))
                }
                else -> {
                    val list = findList(owner, rest[0]) ?: return error(ex, 404, "not found")
                    when {
                        rest.size == 1 && method == "GET" -> json(ex, 200, listJson(owner, list, base))
                        rest.size == 1 && method == "PUT" -> {
                            (fields["name"] as? String)?.takeIf { it.isNotBlank() }?.let { list.name = it }
                            if ("description" in fields) list.description = fields["description"] as String?
                            (fields["privacy"] as? String)?.let { list.privacy = it }
                            list.updatedAt = System.currentTimeMillis()
                            json(ex, 200, listJson(owner, list, base))
                        }
                        rest.size == 1 && method == "DELETE" -> {
                            owner.lists.remove(list)
                            send(ex, 204, JSON_TYPE, ByteArray(0))
                        }
                        rest.getOrNull(1) == "items" && method == "GET" -> json(ex, 200, listItems(list, rest.getOrNull(2), base))
                        rest.getOrNull(1) == "items" -> {
                            val change = changeEntries(list.items, fields, add = rest.getOrNull(2) != "remove")
                            list.updatedAt = System.currentTimeMillis()
                            json(ex, 201, change + ("list" to mapOf("updated_at" to iso(list.updatedAt), "item_count" to list.items.size)))
                        }
                        else -> error(ex, 404, "not found")
                    }
                }
            }
        }

        private fun publicListsOf(): List<Pair<Account, PersonalList>> =
            accounts.values.flatMap { a -> a.lists.filter { it.privacy == "public" }.map { a to it } }

        /** Trending: the public lists by likes; popular: by how many titles they hold. */
        private fun publicLists(ex: HttpExchange, kind: String, base: String) {
            val sorted = publicListsOf().sortedByDescending { (_, l) -> if (kind == "trending") l.likes else l.items.size }
            json(ex, 200, sorted.map { (a, l) -> mapOf("like_count" to l.likes, "comment_count" to 0, "list" to listJson(a, l, base)) })
        }

        /** A show's watched progress (signed in), comments (of a title or one episode, most liked first) and related titles. */
        private fun media(ex: HttpExchange, r: List<String>, query: Map<String, String>, me: Account?, base: String) {
            val t = title(r.getOrNull(1))?.takeIf { it.isMovie == (r[0] == "movies") } ?: return error(ex, 404, "not found")
            when {
                r.drop(2) == listOf("progress", "watched") -> {
                    val plays = (me ?: return error(ex, 401, "invalid token")).history.filter { it.imdb == t.imdb }
                    val seasons = t.episodes.mapIndexed { i, count ->
                        val episodes = (1..count).map { e ->
                            val last = plays.filter { it.season == i + 1 && it.episode == e }.maxOfOrNull { it.at }
                            mapOf("number" to e, "completed" to (last != null), "last_watched_at" to last?.let(::iso))
                        }
                        mapOf("number" to i + 1, "aired" to count, "completed" to episodes.count { it["completed"] == true }, "episodes" to episodes)
                    }
                    // Only aired, completed and seasons are returned, and every episode counted in
                    // the data file is treated as aired. Trakt's watched progress also reports
                    // fields such as last_episode and next_episode, and counts only episodes that
                    // have actually aired.
                    json(ex, 200, mapOf("aired" to t.episodes.sum(), "completed" to seasons.sumOf { it["completed"] as Int }, "seasons" to seasons))
                }
                r.getOrNull(2) == "related" -> {
                    val found = related[t.imdb].orEmpty().mapNotNull { title(it) }
                    json(ex, 200, found.map { titleJson(it, base, images = query["extended"].orEmpty().contains("images")) })
                }
                r.getOrNull(2) == "comments" || (r.size >= 7 && r[2] == "seasons" && r[4] == "episodes" && r[6] == "comments") -> {
                    val on = if (r[2] == "comments") t.imdb else "${t.imdb}:${r[3]}:${r[5]}"
                    val sort = r.getOrNull(if (r[2] == "comments") 3 else 7)
                    val found = comments.filter { it["on"] == on }
                        .sortedByDescending { if (sort == "newest") -(int(it["minutes_ago"]) ?: 0) else int(it["likes"]) ?: 0 }
                    json(ex, 200, found.map { c ->
                        val author = accounts.getValue(c["user"] as String)
                        // "private" and "vip" are false for every author, and user_stats carries
                        // only the rating. Trakt reports these flags per user, and its user_stats
                        // also holds play and completed counts.
                        mapOf("id" to c["id"], "comment" to c["comment"], "spoiler" to (c["spoiler"] == true), "review" to (c["review"] == true),
                            "likes" to (int(c["likes"]) ?: 0), "created_at" to iso(started - (int(c["minutes_ago"]) ?: 0) * 60_000L),
                            "user_stats" to mapOf("rating" to int(c["rating"])),
                            "user" to mapOf("username" to author.username, "name" to author.name, "private" to false, "vip" to false, "ids" to mapOf("slug" to author.username)))
                    })
                }
                else -> error(ex, 404, "not found")
            }
        }

        private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        private fun error(ex: HttpExchange, code: Int, message: String) = json(ex, code, mapOf("error" to message))

        private fun json(ex: HttpExchange, code: Int, body: Any) {
            // Every response here claims a single page, since no endpoint in this class reads a
            // page parameter; Trakt sends pagination headers with the real page count on its
            // paginated endpoints.
            ex.responseHeaders.set("X-Pagination-Page-Count", "1")
            send(ex, code, JSON_TYPE, anyJson.toJson(body).toByteArray())
        }
    }
}

/** `TraktServer [port=7400] [dataFile]`: prints the base URL to point the app at and serves until killed. */
fun main(args: Array<String>) {
    val running = TraktServer.start(args.getOrNull(0)?.toInt() ?: 7400, args.getOrNull(1) ?: TraktServer.DEFAULT_DATA)
    println("Trakt stand-in: ${running.baseUrl} (run the app with -Dtrakt.baseUrl=${running.baseUrl}); " +
        "API app and accounts in ${TraktServer.DEFAULT_DATA}; approve device codes at ${running.baseUrl}/activate")
}
