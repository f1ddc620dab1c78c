// Stand-in for TMDB's v3 API and image server (https://api.themoviedb.org, outside this machine): serves the
// movies (with their videos, translations and images), shows, people, companies, networks, collections and lists of tmdb.json on 127.0.0.1 (API under /3/, images under /t/p/).
package tmdbserver

import addonserver.AddonServer.png
import addonserver.AddonServer.send
import addonserver.StandInServer
import addonserver.readStandInData
import addonserver.serveOnLoopback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder

private typealias Obj = Map<String, Any?>

private const val JSON_TYPE = "application/json; charset=utf-8"

private val jsonAdapter: JsonAdapter<Obj> = Moshi.Builder().build()
    .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

@Suppress("UNCHECKED_CAST")
private fun objs(value: Any?): List<Obj> = (value as? List<Obj>).orEmpty()

private fun ints(value: Any?): List<Int> = (value as? List<*>).orEmpty().map { (it as Number).toInt() }

private fun Obj.int(name: String): Int = (this[name] as Number).toInt()

/** The titles, people and companies of the data file, with what TMDB derives from them. */
private class Data(raw: Obj) {
    val keys: Set<String> = (raw["apiKeys"] as List<*>).map { it.toString() }.toSet()
    val pageSize: Int = (raw["pageSize"] as? Number)?.toInt() ?: 20
    val movies: Map<Int, Obj> = objs(raw["movies"]).associateBy { it.int("id") }
    val shows: Map<Int, Obj> = objs(raw["tv"]).associateBy { it.int("id") }
    val people: Map<Int, Obj> = objs(raw["people"]).associateBy { it.int("id") }
    val companies: Map<Int, Obj> = objs(raw["companies"]).associateBy { it.int("id") }
    val networks: Map<Int, Obj> = objs(raw["networks"]).associateBy { it.int("id") }
    val collections: Map<Int, Obj> = objs(raw["collections"]).associateBy { it.int("id") }
    val lists: Map<Int, Obj> = objs(raw["lists"]).associateBy { it.int("id") }

    fun title(media: String, id: Int): Obj? = if (media == "movie") movies[id] else shows[id]

    /** A title as TMDB's result lists show it: no cast, ids of companies and recommendations dropped. */
    fun result(media: String, item: Obj): Obj =
        item - listOf("cast", "crew", "seasons", "recommendations", "production_companies", "networks", "belongs_to_collection", "imdb_id", "runtime", "status", "last_air_date", "translations", "videos", "images", "genres") +
            ("media_type" to media)

    /** A title's full details: companies, networks and its collection as TMDB objects, and its seasons' summaries. */
    fun details(media: String, item: Obj): Obj {
        val extra = mutableMapOf<String, Any?>(
            "production_companies" to ints(item["production_companies"]).mapNotNull(companies::get),
            "networks" to ints(item["networks"]).mapNotNull(networks::get),
        )
        (item["belongs_to_collection"] as? Number)?.toInt()?.let(collections::get)?.let { extra["belongs_to_collection"] = it - "parts" }
        (item["seasons"] as? Map<*, *>)?.let { seasons ->
            extra["seasons"] = seasons.map { (n, episodes) -> mapOf("season_number" to n.toString().toInt(), "episode_count" to (episodes as List<*>).size) }
        }
        return item - listOf("cast", "crew", "recommendations", "seasons", "translations", "videos", "images") + extra
    }

    /** [item] in [language] ("de-DE" reads "de"): its title or name and overview as its translation there gives them. */
    @Suppress("UNCHECKED_CAST")
    fun localized(item: Obj, language: String?): Obj =
        item + (item["translations"] as? Map<String, Obj>)?.get(language?.substringBefore('-')).orEmpty()

    /** A title's videos in the languages of an `include_video_language` list ("de,en,null"; none: all). */
    fun videos(item: Obj, languages: String?): List<Obj> = inLanguages(objs(item["videos"]), languages)

    /** The entries of [entries] whose `iso_639_1` is in a list such as "de,en,null" ("null": none; no list: all). */
    private fun inLanguages(entries: List<Obj>, languages: String?): List<Obj> {
        val wanted = languages?.split(',')?.map { it.trim() }
        return entries.filter { wanted == null || (it["iso_639_1"] ?: "null").toString() in wanted }
    }

    /**
     * A title's posters, backdrops and logos in the languages of an `include_image_language` list
     * ("de,en,null"; none: all): its `images` in the data file, else one English each named [name].
     */
    @Suppress("UNCHECKED_CAST")
    fun titleImages(item: Obj, name: String, languages: String?): Obj =
        ((item["images"] as? Obj) ?: images(name)).mapValues { (_, entries) -> inLanguages(objs(entries), languages) }

    /** Everyone in a title's cast or crew, as `person id -> (media, title, role)` entries. */
    fun credits(personId: Int, field: String): List<Obj> = listOf("movie" to movies, "tv" to shows).flatMap { (media, titles) ->
        titles.values.flatMap { item ->
            objs(item[field]).filter { it.int("id") == personId }.map { role -> result(media, item) + (role - "id") }
        }
    }

    /** The titles of [media] matching discover's filters, sorted as [sortBy] asks. */
    fun discover(media: String, query: Map<String, String>): List<Obj> {
        fun idsOf(param: String) = query[param]?.split(',', '|')?.mapNotNull { it.trim().toIntOrNull() }
        val withCompanies = idsOf("with_companies")
        val withNetworks = idsOf("with_networks")
        val withCast = idsOf("with_cast")
        val withCrew = idsOf("with_crew")
        val withGenres = query["with_genres"]?.split(',', '|')?.map { it.trim() }
        val minVotes = query["vote_count.gte"]?.toIntOrNull() ?: 0
        val titles = (if (media == "movie") movies else shows).values.filter { item ->
            (withCompanies == null || ints(item["production_companies"]).any { it in withCompanies }) &&
                (withNetworks == null || ints(item["networks"]).any { it in withNetworks }) &&
                (withCast == null || objs(item["cast"]).any { it.int("id") in withCast }) &&
                (withCrew == null || objs(item["crew"]).any { it.int("id") in withCrew }) &&
                (withGenres == null || ints(item["genre_ids"]).any { it.toString() in withGenres }) &&
                ((item["vote_count"] as? Number)?.toInt() ?: 0) >= minVotes
        }
        val sortBy = query["sort_by"] ?: "popularity.desc"
        val field = sortBy.substringBeforeLast('.').let { if (it == "primary_release_date" || it == "first_air_date") if (media == "movie") "release_date" else "first_air_date" else it }
        val sorted = titles.sortedWith(compareBy<Obj>({ it[field] as? Comparable<*> }, { it.int("id") }))
        return (if (sortBy.endsWith(".desc")) sorted.reversed() else sorted).map { result(media, it) }
    }

    /** One page (from 1) of [all], in TMDB's paged form. */
    fun page(all: List<Obj>, page: Int): Obj = mapOf(
        "page" to page,
        "results" to all.drop((page - 1) * pageSize).take(pageSize),
        "total_pages" to (all.size + pageSize - 1) / pageSize,
        "total_results" to all.size
    )

    fun images(name: String): Obj = mapOf(
        "posters" to listOf(image("/$name-poster.png", 0.667)),
        "backdrops" to listOf(image("/$name-backdrop.png", 1.778)),
        "logos" to listOf(image("/$name-logo.png", 3.0))
    )

    private fun image(path: String, ratio: Double): Obj =
        mapOf("file_path" to path, "iso_639_1" to "en", "aspect_ratio" to ratio, "vote_average" to 5.0, "vote_count" to 1)
}

object TmdbServer {
    const val DEFAULT_DATA = "stubs/tmdbserver/tmdb.json"

    class Running internal constructor(private val server: StandInServer, val apiKeys: Set<String>) {
        val port: Int get() = server.port

        /** What the app's `tmdb.baseUrl` points at: the API is under /3/, the images under /t/p/. */
        val baseUrl: String get() = "http://127.0.0.1:$port"

        fun stop() = server.stop()
    }

    /** Starts serving [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val text = readStandInData(dataFile, TmdbServer::class.java, "tmdb.json")
            ?: error("TMDB data not found: $dataFile (working directory ${File("").absolutePath})")
        val data = Data(jsonAdapter.fromJson(text)!!)
        val server = serveOnLoopback(port, "tmdb-server", onError = { ex, t ->
            json(ex, 500, mapOf("status_code" to 11, "status_message" to t.javaClass.simpleName, "success" to false))
        }) { ex -> handle(ex, data) }
        return Running(server, data.keys)
    }

    private fun handle(ex: HttpExchange, data: Data) {
        val path = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        if (path.size == 4 && path[0] == "t" && path[1] == "p") return send(ex, 200, "image/png", png(path[3]))
        if (path.firstOrNull() != "3") return notFound(ex)
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (query["api_key"] !in data.keys) {
            return json(ex, 401, mapOf("status_code" to 7, "status_message" to "Invalid API key: You must be granted a valid key.", "success" to false))
        }
        val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val rest = path.drop(1)
        val id = rest.getOrNull(1)?.toIntOrNull()
        val body: Obj? = when {
            rest.size == 2 && rest[0] == "find" -> {
                val imdbId = rest[1]
                fun found(media: String) = (if (media == "movie") data.movies else data.shows).values
                    .filter { it["imdb_id"] == imdbId }.map { data.result(media, it) }
                mapOf("movie_results" to found("movie"), "tv_results" to found("tv"), "person_results" to emptyList<Obj>())
            }
            rest.size >= 2 && rest[0] in setOf("movie", "tv") && id != null -> {
                val media = rest[0]
                data.title(media, id)?.let { item -> titleResource(data, media, id, item, rest.drop(2), page, query) }
            }
            rest.size == 2 && rest[0] == "person" && id != null -> data.people[id]
            rest.size == 3 && rest[0] == "person" && rest[2] == "combined_credits" && id != null ->
                data.people[id]?.let { mapOf("id" to id, "cast" to data.credits(id, "cast"), "crew" to data.credits(id, "crew")) }
            rest.size == 2 && rest[0] == "collection" && id != null -> data.collections[id]?.let { c ->
                c + ("parts" to ints(c["parts"]).mapNotNull { data.movies[it] }.map { data.result("movie", it) })
            }
            rest.size == 2 && rest[0] == "company" && id != null -> data.companies[id]
            rest.size == 2 && rest[0] == "network" && id != null -> data.networks[id]
            rest.size == 2 && rest[0] == "list" && id != null -> data.lists[id]?.let { list ->
                list + ("items" to objs(list["items"]).mapNotNull { ref ->
                    val media = ref["media_type"].toString()
                    data.title(media, ref.int("id"))?.let { data.result(media, it) }
                })
            }
            rest.size == 2 && rest[0] == "discover" && rest[1] in setOf("movie", "tv") -> data.page(data.discover(rest[1], query), page)
            rest.size == 2 && rest[0] == "search" && rest[1] in setOf("company", "collection") -> {
                val term = query["query"].orEmpty().trim().lowercase()
                val pool = if (rest[1] == "company") data.companies.values else data.collections.values.map { it - "parts" }
                data.page(pool.filter { term.isNotEmpty() && it["name"].toString().lowercase().contains(term) }, page)
            }
            else -> null
        }
        if (body == null) notFound(ex) else json(ex, 200, body)
    }

    /** `movie/{id}` or `tv/{id}` and what lies under it: images, videos, external ids, recommendations, a season. */
    private fun titleResource(data: Data, media: String, id: Int, item: Obj, sub: List<String>, page: Int, query: Map<String, String>): Obj? = when {
        sub.isEmpty() -> data.details(media, data.localized(item, query["language"]))
        sub == listOf("videos") -> mapOf("id" to id, "results" to data.videos(item, query["include_video_language"]))
        sub == listOf("images") -> mapOf("id" to id) + data.titleImages(item, "$media$id", query["include_image_language"])
        sub == listOf("external_ids") -> mapOf("id" to id, "imdb_id" to item["imdb_id"])
        sub == listOf("recommendations") ->
            data.page(objs(item["recommendations"]).mapNotNull { ref ->
                val refMedia = ref["media_type"].toString()
                data.title(refMedia, ref.int("id"))?.let { data.result(refMedia, it) }
            }, page)
        media == "tv" && sub.size == 2 && sub[0] == "season" -> {
            val season = sub[1]
            @Suppress("UNCHECKED_CAST")
            (item["seasons"] as? Map<String, List<Obj>>)?.get(season)?.let { episodes ->
                mapOf("season_number" to season.toInt(), "episodes" to episodes.mapIndexed { index, episode ->
                    mapOf("season_number" to season.toInt(), "episode_number" to index + 1, "still_path" to "/tv$id-$season-${index + 1}.png") + episode
                })
            }
        }
        else -> null
    }

    private fun notFound(ex: HttpExchange) =
        json(ex, 404, mapOf("status_code" to 34, "status_message" to "The resource you requested could not be found.", "success" to false))

    /** Writes whole numbers read as doubles as integers, as TMDB does. */
    private fun json(ex: HttpExchange, code: Int, body: Obj) = send(ex, code, JSON_TYPE, jsonAdapter.toJson(whole(body) as Obj).toByteArray())

    private fun whole(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associate { (k, v) -> k to whole(v) }
        is List<*> -> value.map(::whole)
        is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 9e15) value.toLong() else value
        else -> value
    }
}

/** `TmdbServer [port=7300] [dataFile]`: prints the base URL and key to point the app at and serves until killed. */
fun main(args: Array<String>) {
    val running = TmdbServer.start(args.getOrNull(0)?.toInt() ?: 7300, args.getOrNull(1) ?: TmdbServer.DEFAULT_DATA)
    println("TMDB stand-in: ${running.baseUrl} (run the app with -Dtmdb.baseUrl=${running.baseUrl} -Dtmdb.apiKey=${running.apiKeys.first()})")
}
