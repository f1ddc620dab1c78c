// Stand-in for the account server (Supabase, outside this machine; the official one is ci.invalid.example), on
// 127.0.0.1: sign-in with the accounts of account.json (tokens it mints), sign-up (kept in memory), token refresh, user and sign-out; PostgREST
// tables kept in memory under any name (filters, order, limit, insert, upsert, update, delete; a row with a user_id is
// its user's alone, a caller writes only its own rows, and rows of no user and membership_overview are the server's); RPCs as functions (sync codes, device sessions, the TV QR sign-in with its phone page and token
// exchange, profile PINs, member access); auth diagnostic and playback issue reports; the public storage files (stubs/accountserver/storage);
// and the self-hosted discovery document. It grants no entitlement: only a test's own grant() gives one.
package accountserver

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
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private typealias Obj = Map<String, Any?>

private const val JSON_TYPE = "application/json; charset=utf-8"
private const val TOKEN_SECONDS = 3600L
private const val CODE_SECONDS = 600L
/** The member tiers the server keeps; only [AccountServer.Running.grant] writes them. */
private const val MEMBERSHIP_TABLE = "membership_overview"

private val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

@Suppress("UNCHECKED_CAST")
private fun objs(value: Any?): List<Obj> = (value as? List<Obj>).orEmpty()

/** Whole numbers that Moshi read as doubles go out as integers. */
private fun norm(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associate { (k, v) -> k to norm(v) }
    is List<*> -> value.map(::norm)
    is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 9e15) value.toLong() else value
    else -> value
}

private fun now(): Long = System.currentTimeMillis() / 1000

/** A refusal as PostgREST words it: raised by an RPC, sent with [status]. */
class RpcError(val status: Int, message: String) : Exception(message)

object AccountServer {
    const val DEFAULT_DATA = "stubs/accountserver/account.json"

    /** One sign-in of a user: its current tokens, the device it registered, and whether it has ended. */
    class Session(val userId: String) {
        /**
         * Tokens here are random UUIDs looked up in memory, whereas Supabase issues signed JWT
         * access tokens.
         */
        @Volatile var accessToken = UUID.randomUUID().toString()
        @Volatile var refreshToken = UUID.randomUUID().toString()
        @Volatile var clientId: String? = null
        @Volatile var ended = false
    }

    /** The caller of a request: the user and session its bearer token names. */
    class Caller(val user: Obj, val session: Session) {
        val id: String get() = user["id"] as String
    }

    class Running internal constructor(private val server: StandInServer, private val state: State) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"
        val anonKey: String get() = state.anonKey

        /** The rows of [table] as the server holds them now. */
        fun rows(table: String): List<Obj> = synchronized(state) { state.table(table).toList() }

        /** Calls the RPC [name] as the account [email] does from another device (a new session of its own). */
        fun rpc(email: String, name: String, params: Obj = emptyMap()): Any? = synchronized(state) {
            val user = state.users.first { it["email"] == email }
            state.call(name, Caller(user, state.newSession(user["id"] as String)), params, baseUrl)
        }

        /**
         * Gives the account [email] a member [tier] with [entitlements], as a purchase would, and shows the tier in
         * membership_overview; nothing else gives one.
         */
        fun grant(email: String, tier: String, entitlements: List<String>) = synchronized(state) {
            val id = state.users.first { it["email"] == email }["id"] as String
            state.grants[id] = mapOf("tier" to tier, "entitlements" to entitlements)
            state.table(MEMBERSHIP_TABLE).apply { removeAll { it["user_id"] == id } } += mapOf("user_id" to id, "tier" to tier)
        }

        fun stop() = server.stop()
    }

    /** Starts serving [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val text = readStandInData(dataFile, AccountServer::class.java, "account.json")
            ?: error("account data not found: $dataFile (working directory ${File("").absolutePath})")
        @Suppress("UNCHECKED_CAST")
        val state = State(norm(jsonAdapter.fromJson(text)) as Obj)
        val server = serveOnLoopback(port, "account-server", onError = { ex, t ->
            if (t is RpcError) json(ex, t.status, mapOf("code" to "P0001", "message" to t.message, "details" to null, "hint" to null))
            else json(ex, 500, mapOf("message" to t.javaClass.simpleName))
        }) { ex -> synchronized(state) { state.handle(ex, baseUrl) } }
        return Running(server, state)
    }

    private fun json(ex: HttpExchange, code: Int, body: Any?) =
        send(ex, code, JSON_TYPE, (body?.let { jsonAdapter.toJson(norm(it)) } ?: "null").toByteArray())

    private fun authError(ex: HttpExchange, code: Int, errorCode: String, message: String) =
        json(ex, code, mapOf("code" to code, "error_code" to errorCode, "msg" to message))

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /** What the server keeps: the accounts, their sessions, the tables and the TV sign-ins under way. */
    internal class State(data: Obj) {
        val anonKey = data["anon_key"] as? String ?: "local-anon-key"
        val users: MutableList<Obj> = objs(data["users"]).toMutableList()
        private val sessions = ConcurrentHashMap<String, Session>()
        @Suppress("UNCHECKED_CAST")
        private val tables = (data["tables"] as? Map<String, Any?>).orEmpty()
            .mapValuesTo(HashMap()) { (_, rows) -> objs(rows).toMutableList() }

        /** Member access by user id, given only by [Running.grant]. */
        val grants = HashMap<String, Obj>()
        /** The last id given to a row inserted without one (a table's identity column). */
        private var lastRowId = 0L

        fun table(name: String): MutableList<Obj> = tables.getOrPut(name) { mutableListOf() }

        fun newSession(userId: String) = Session(userId).also { sessions[it.accessToken] = it }

        private fun sessionJson(session: Session): Obj {
            val user = users.first { it["id"] == session.userId }
            return mapOf(
                "access_token" to session.accessToken, "refresh_token" to session.refreshToken, "token_type" to "bearer",
                "expires_in" to TOKEN_SECONDS, "expires_at" to now() + TOKEN_SECONDS, "user" to userJson(user),
            )
        }

        private fun userJson(user: Obj): Obj = mapOf(
            "id" to user["id"], "aud" to "authenticated", "role" to "authenticated", "email" to user["email"],
            "app_metadata" to mapOf("provider" to "email"), "user_metadata" to emptyMap<String, Any>(),
        )

        fun handle(ex: HttpExchange, base: String) {
            val path = ex.requestURI.rawPath.trimEnd('/')
            val query = params(ex.requestURI.rawQuery)
            val method = ex.requestMethod
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // The expires_in and expires_at sent with a session are never enforced, so an access
            // token keeps working until it is refreshed or the session is signed out, unlike
            // Supabase, which rejects an expired token.
            val caller = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                ?.let { sessions[it] }?.takeIf { !it.ended }
                ?.let { s -> Caller(users.first { it["id"] == s.userId }, s) }
            @Suppress("UNCHECKED_CAST")
            fun bodyJson(): Any? = body.takeIf { it.isNotBlank() }?.let { norm(jsonAdapter.fromJson(it)) }
            fun bodyObj(): Obj = (bodyJson() as? Obj).orEmpty()
            when {
                path == "/.well-known/sysalin.json" ->
                    json(ex, 200, mapOf("version" to 1, "self_hosted" to true, "backend_url" to base, "anon_key" to anonKey))
                path == "/auth/v1/token" && query["grant_type"] == "password" -> {
                    val user = users.find { it["email"] == bodyObj()["email"] && it["password"] == bodyObj()["password"] }
                        ?: return authError(ex, 400, "invalid_credentials", "Invalid login credentials")
                    json(ex, 200, sessionJson(newSession(user["id"] as String)))
                }
                // A new account, signed in at once (the stand-in confirms no email).
                path == "/auth/v1/signup" -> {
                    val email = bodyObj()["email"]?.toString()?.trim().orEmpty()
                    val password = bodyObj()["password"]?.toString().orEmpty()
                    when {
                        users.any { it["email"] == email } -> authError(ex, 422, "email_exists", "A user with this email address has already been registered")
                        password.length < 6 -> authError(ex, 422, "weak_password", "Password should be at least 6 characters.")
                        else -> {
                            val user = mapOf("id" to UUID.randomUUID().toString(), "email" to email, "password" to password)
                            users += user
                            json(ex, 200, sessionJson(newSession(user["id"] as String)))
                        }
                    }
                }
                path == "/auth/v1/token" && query["grant_type"] == "refresh_token" -> {
                    val session = sessions.values.find { it.refreshToken == bodyObj()["refresh_token"] && !it.ended }
                        ?: return authError(ex, 400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                    sessions.remove(session.accessToken)
                    session.accessToken = UUID.randomUUID().toString()
                    session.refreshToken = UUID.randomUUID().toString()
                    sessions[session.accessToken] = session
                    json(ex, 200, sessionJson(session))
                }
                path == "/auth/v1/user" -> caller?.let { json(ex, 200, userJson(it.user)) }
                    ?: authError(ex, 401, "bad_jwt", "invalid JWT")
                path == "/auth/v1/logout" -> {
                    // Only the caller's own session ends here, whereas Supabase's logout ends all
                    // of the user's sessions by default.
                    caller?.session?.ended = true
                    ex.sendResponseHeaders(204, -1)
                }
                path == "/functions/v1/tv-logins-exchange" -> {
                    val login = table("tv_logins").find { it["code"] == bodyObj()["code"] && it["device_nonce"] == bodyObj()["device_nonce"] }
                        ?: throw RpcError(404, "invalid_qr_login")
                    if (login["status"] != "approved") throw RpcError(409, "qr_login_${login["status"]}")
                    replace("tv_logins", login, login + ("status" to "used"))
                    json(ex, 200, sessionJson(newSession(login["user_id"] as String)))
                }
                path == "/tv-login" && method == "GET" -> page(ex, "<form method=\"post\"><input type=\"hidden\" name=\"code\" value=\"${query["code"].orEmpty().filter { it.isLetterOrDigit() }}\">" +
                    "<input name=\"email\" placeholder=\"Email\"><input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Sign in on the TV</button></form>")
                path == "/tv-login" && method == "POST" -> {
                    val form = params(body)
                    val user = users.find { it["email"] == form["email"] && it["password"] == form["password"] }
                    val login = table("tv_logins").find { it["code"] == form["code"] && it["status"] == "pending" && (it["expires_at"] as Long) > now() }
                    when {
                        user == null -> page(ex, "Wrong email or password.", 401)
                        login == null -> page(ex, "This code is not waiting for a sign-in.", 404)
                        else -> {
                            replace("tv_logins", login, login + mapOf("status" to "approved", "user_id" to user["id"]))
                            page(ex, "Signed in. Go back to your TV.")
                        }
                    }
                }
                path == "/v1/auth-diagnostics" && method == "POST" -> {
                    val id = UUID.randomUUID().toString()
                    table("auth_diagnostic_reports") += bodyObj() + ("reportId" to id)
                    json(ex, 201, mapOf("reportId" to id))
                }
                path == "/functions/v1/playback-issue-reports" && method == "POST" -> {
                    val report = bodyObj()
                    if (report["schemaVersion"] == null || report["stream"] !is Map<*, *>) {
                        json(ex, 400, mapOf("message" to "A report needs its schemaVersion and stream"))
                    } else {
                        val id = UUID.randomUUID().toString()
                        table("playback_issue_reports") += report + ("reportId" to id)
                        json(ex, 201, mapOf("reportId" to id))
                    }
                }
                path.startsWith("/storage/v1/object/public/") -> {
                    val file = File("stubs/accountserver/storage", path.removePrefix("/storage/v1/object/public/"))
                    // Every file is sent as image/png, whatever it holds, whereas Supabase Storage
                    // sends the content type the object was stored with.
                    if (file.isFile && ".." !in path) send(ex, 200, "image/png", file.readBytes()) else json(ex, 404, mapOf("message" to "Object not found"))
                }
                path.startsWith("/rest/v1/rpc/") -> json(ex, 200, call(path.removePrefix("/rest/v1/rpc/"), caller, bodyObj(), base))
                path.startsWith("/rest/v1/") -> rest(ex, path.removePrefix("/rest/v1/"), method, query, bodyJson(), caller)
                else -> json(ex, 404, mapOf("message" to "Not found"))
            }
        }

        private fun page(ex: HttpExchange, html: String, status: Int = 200) =
            send(ex, status, "text/html; charset=utf-8", "<!doctype html><html><body>$html</body></html>".toByteArray())

        private fun replace(table: String, old: Obj, new: Obj) {
            val rows = table(table)
            rows[rows.indexOf(old)] = new
        }

        private fun profileRow(user: Caller, params: Obj) =
            table("profiles").find { it["user_id"] == user.id && it["profile_index"].toString() == params["p_profile_id"].toString() }

        /** The rows of [name] that [caller] may see: its own (by user_id) and those of no user. */
        private fun visible(name: String, caller: Caller?) = table(name).filter { it["user_id"] == null || it["user_id"] == caller?.id }

        /** PostgREST's filters on a column: `col=op.value`. */
        private fun matches(row: Obj, filters: Map<String, String>): Boolean = filters.all { (column, expr) ->
            val op = expr.substringBefore('.')
            val arg = expr.substringAfter('.')
            val value = row[column]
            val cmp = { value?.toString()?.let { v -> v.toDoubleOrNull()?.compareTo(arg.toDouble()) ?: v.compareTo(arg) } ?: 0 }
            // Only these operators exist here, and any other gives 400, whereas PostgREST also has
            // like, ilike, not and more. is compares only against null, so is.true or is.false
            // matches any non-null value, unlike PostgREST.
            when (op) {
                "eq" -> value?.toString() == arg
                "neq" -> value?.toString() != arg
                "in" -> value?.toString() in arg.trim('(', ')').split(',').map { it.trim('"') }
                "is" -> (arg == "null") == (value == null)
                "gt" -> value != null && cmp() > 0
                "gte" -> value != null && cmp() >= 0
                "lt" -> value != null && cmp() < 0
                "lte" -> value != null && cmp() <= 0
                else -> throw RpcError(400, "unsupported filter $op")
            }
        }

        private fun rest(ex: HttpExchange, name: String, method: String, query: Map<String, String>, body: Any?, caller: Caller?) {
            val filters = query - setOf("select", "order", "limit", "offset", "on_conflict", "columns")
            val prefer = ex.requestHeaders["Prefer"].orEmpty().joinToString(",")
            val single = ex.requestHeaders.getFirst("Accept").orEmpty().contains("vnd.pgrst.object")
            // Any table name is accepted and created empty on first use, whereas PostgREST refuses
            // a relation that does not exist.
            val rows = table(name)
            // Row-level security: a caller writes only rows of its own user; shared rows and member tiers are the server's.
            fun own(row: Obj) {
                if (name == MEMBERSHIP_TABLE || row["user_id"] == null || row["user_id"] != caller?.id) throw RpcError(403, "new row violates row-level security policy for table \"$name\"")
            }
            val result: List<Obj> = when (method) {
                "GET" -> {
                    var found = visible(name, caller).filter { matches(it, filters) }
                    query["order"]?.split(',')?.reversed()?.forEach { order ->
                        val column = order.substringBefore('.')
                        // Nulls sort first when ascending and last when descending, the opposite
                        // of PostgreSQL's defaults, and nullsfirst or nullslast in an order is
                        // ignored.
                        val sorted = found.sortedWith(compareBy { it[column] as? Comparable<Any> })
                        found = if (order.contains(".desc")) sorted.reversed() else sorted
                    }
                    found.drop(query["offset"]?.toInt() ?: 0).take(query["limit"]?.toInt() ?: Int.MAX_VALUE)
                }
                "POST" -> {
                    val keys = query["on_conflict"]?.split(',')
                    objs(body as? List<*> ?: listOf(body)).map { row ->
                        own(row)
                        // Upserts look for a conflict only on the columns named by on_conflict.
                        // Without it every row is inserted, whereas PostgREST falls back to the
                        // primary key.
                        val existing = keys?.takeIf { "merge-duplicates" in prefer || "ignore-duplicates" in prefer }
                            ?.let { k -> rows.find { old -> k.all { old[it]?.toString() == row[it]?.toString() } } }
                        when {
                            existing == null -> (if ("id" in row) row else row + ("id" to ++lastRowId)).also { rows += it }
                            "ignore-duplicates" in prefer -> existing
                            else -> (existing + row).also { replace(name, existing, it) }
                        }
                    }
                }
                "PATCH" -> visible(name, caller).filter { matches(it, filters) }.map { old ->
                    (old + (body as? Obj).orEmpty()).also { own(it); replace(name, old, it) }
                }
                "DELETE" -> visible(name, caller).filter { matches(it, filters) && it["user_id"] != null && name != MEMBERSHIP_TABLE }
                    .also { rows.removeAll(it) }
                else -> throw RpcError(405, "unsupported method $method")
            }
            // Only plain column names are kept, and unknown ones are silently dropped. PostgREST
            // rejects an unknown column and also supports renaming and embedding, which this does
            // not.
            val projected = query["select"]?.takeIf { it != "*" }?.split(',')?.let { columns -> result.map { it.filterKeys(columns::contains) } } ?: result
            when {
                single && projected.size != 1 -> json(ex, 406, mapOf("code" to "PGRST116", "message" to "JSON object requested, multiple (or no) rows returned"))
                single -> json(ex, 200, projected.single())
                method != "GET" && "return=representation" !in prefer -> ex.sendResponseHeaders(if (method == "POST") 201 else 204, -1)
                else -> json(ex, 200, projected)
            }
        }

        /** The RPCs: each a function of the caller (null for the anonymous key) and its JSON parameters. */
        fun call(name: String, caller: Caller?, params: Obj, base: String): Any? {
            fun signedIn() = caller ?: throw RpcError(401, "not_authenticated")
            return when (name) {
                "generate_sync_code" -> {
                    val owner = signedIn()
                    val pin = params["p_pin"]?.toString()?.takeIf { it.length >= 4 } ?: throw RpcError(400, "invalid_pin")
                    val code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
                    table("sync_codes") += mapOf("code" to code, "user_id" to owner.id, "pin" to pin, "expires_at" to now() + CODE_SECONDS, "claimed" to false)
                    code
                }
                // A device signs in to the code's account with the code and its PIN; a code is claimed once.
                "claim_sync_code" -> {
                    if (caller != null) throw RpcError(409, "device_already_linked")
                    val code = params["p_code"]?.toString()?.uppercase()?.filter { it.isLetterOrDigit() }
                    if (code.isNullOrEmpty()) throw RpcError(400, "invalid_sync_code")
                    val row = table("sync_codes").find { it["code"] == code && it["claimed"] != true } ?: throw RpcError(404, "sync_code_not_found")
                    if ((row["expires_at"] as Long) < now()) throw RpcError(410, "sync_code_expired")
                    if (row["pin"] != params["p_pin"]?.toString()) throw RpcError(403, "incorrect_pin")
                    replace("sync_codes", row, row + ("claimed" to true))
                    sessionJson(newSession(row["user_id"] as String))
                }
                // This device's row in the account's device list, bound to the session that sends it.
                "register_device_session" -> {
                    val user = signedIn()
                    val clientId = params["p_client_id"]?.toString() ?: throw RpcError(400, "missing_client_id")
                    user.session.clientId = clientId
                    val rows = table("device_sessions")
                    rows.removeAll { it["user_id"] == user.id && it["client_id"] == clientId }
                    rows += mapOf("user_id" to user.id, "client_id" to clientId, "device_name" to params["p_device_name"],
                        "platform" to params["p_platform"], "app_version" to params["p_app_version"], "last_seen_at" to now())
                    null
                }
                // Drops a device from the account and ends its sessions; it is signed out at its next refresh.
                "unlink_device" -> {
                    val user = signedIn()
                    val clientId = params["p_client_id"]?.toString()
                    table("device_sessions").removeAll { it["user_id"] == user.id && it["client_id"] == clientId }
                    sessions.values.filter { it.userId == user.id && it.clientId == clientId }.forEach { it.ended = true }
                    null
                }
                // A profile's settings as one JSON blob per account and profile.
                "sync_push_profile_settings_blob" -> {
                    val user = signedIn()
                    val rows = table("profile_settings_blobs")
                    rows.removeAll { it["user_id"] == user.id && it["profile_id"] == params["p_profile_id"] }
                    rows += mapOf("user_id" to user.id, "profile_id" to params["p_profile_id"], "settings_json" to params["p_settings_json"], "client_id" to params["p_client_id"])
                    null
                }
                "sync_pull_profile_settings_blob" -> table("profile_settings_blobs")
                    .find { it["user_id"] == signedIn().id && it["profile_id"] == params["p_profile_id"] }?.get("settings_json")
                // A profile's PIN lies on the account's row of the profile; changing one needs the current PIN.
                "set_profile_pin" -> {
                    val user = signedIn()
                    val pin = params["p_pin"]?.toString()?.takeIf { it.length == 4 && it.all(Char::isDigit) } ?: throw RpcError(400, "invalid_pin")
                    val row = profileRow(user, params) ?: throw RpcError(404, "profile_not_found")
                    if (row["pin"] != null && row["pin"] != params["p_current_pin"]?.toString()) throw RpcError(403, "current_pin_required")
                    replace("profiles", row, row + ("pin" to pin))
                    null
                }
                "verify_profile_pin" -> profileRow(signedIn(), params)?.get("pin")?.let { it == params["p_pin"]?.toString() } ?: false
                "clear_profile_pin" -> {
                    val row = profileRow(signedIn(), params)
                    (row?.get("pin") != null && row!!["pin"] == params["p_pin"]?.toString()).also { if (it) replace("profiles", row!!, row - "pin") }
                }
                "get_profile_lock_states" -> signedIn().let { user ->
                    table("profiles").filter { it["user_id"] == user.id && it["pin"] != null }.map { it["profile_index"] }
                }
                "get_member_access" -> grants[signedIn().id] ?: mapOf("tier" to "none", "entitlements" to emptyList<String>())
                "start_tv_login_session" -> {
                    val nonce = params["p_device_nonce"]?.toString() ?: throw RpcError(400, "invalid_request")
                    val code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
                    table("tv_logins") += mapOf("code" to code, "device_nonce" to nonce, "status" to "pending", "expires_at" to now() + CODE_SECONDS)
                    mapOf("code" to code, "web_url" to "$base/tv-login?code=$code", "expires_in" to CODE_SECONDS, "poll_interval_seconds" to 2)
                }
                "poll_tv_login_session" -> {
                    val login = table("tv_logins").find { it["code"] == params["p_code"] } ?: throw RpcError(404, "invalid_qr_login")
                    if (login["device_nonce"] != params["p_device_nonce"]) throw RpcError(403, "qr_login_other_device")
                    val expired = login["status"] == "pending" && (login["expires_at"] as Long) < now()
                    mapOf("status" to if (expired) "expired" else login["status"])
                }
                else -> throw RpcError(404, "Could not find the function public.$name")
            }
        }
    }
}

/** `AccountServer [port=8300] [dataFile]`: prints the base URL to point the app at and serves until killed. */
fun main(args: Array<String>) {
    val running = AccountServer.start(args.getOrNull(0)?.toInt() ?: 8300, args.getOrNull(1) ?: AccountServer.DEFAULT_DATA)
    println("Account stand-in: ${running.baseUrl} (run the app with -Daccount.baseUrl=${running.baseUrl} -Dreports.baseUrl=${running.baseUrl}); accounts in ${AccountServer.DEFAULT_DATA}")
}
